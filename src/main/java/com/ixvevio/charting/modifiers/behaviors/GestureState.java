/*
 * Two-valued enum, INTERACTED or NOT_INTERACTED, with no other members.
 */
package com.ixvevio.charting.modifiers.behaviors;

public enum GestureState {
	INTERACTED, NOT_INTERACTED
}
