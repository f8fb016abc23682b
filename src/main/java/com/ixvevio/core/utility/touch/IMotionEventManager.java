/*
 * Links motion-event sources to receivers; a link can be removed from either the source side or
 * the receiver side.
 */
package com.ixvevio.core.utility.touch;

public interface IMotionEventManager {
    void subscribe(IPublishMotionEvents source, IReceiveMotionEvents target);

    void unsubscribe(IReceiveMotionEvents target);

    void unsubscribe(IPublishMotionEvents source);
}
