package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/**
 * The nearest-point searches and hit results of HitTestCalculator under the name the providers use.
 */
abstract class HitTestHelper extends HitTestCalculator {
    /**
     * Never instantiated; the class is used only through its inherited static members.
     */
    private HitTestHelper() {
    }
}
