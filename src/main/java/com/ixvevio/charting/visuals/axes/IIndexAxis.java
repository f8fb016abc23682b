/*
 * An axis that exposes the index calculator it currently uses.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;

public interface IIndexAxis extends IAxisCore {
	IIndexCalculator getCurrentIndexCalculator();
}
