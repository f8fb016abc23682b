/*
 * Marker type that every published message implements; it declares nothing.
 */
package com.ixvevio.core.utility.messaging;

public interface IMessage {
}
