/*
 * Asks to select an annotation container and returns a boolean result.
 */
package com.ixvevio.charting.visuals.annotations;

public interface IAnnotationInteractionService {
    boolean onTrySelectAnnotationContainer();
}
