/*
 * Static helpers that compute a tooltip anchor point from a touch: the midpoint of two fingers, or
 * a single touch point pushed away by a placement offset.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.utility.IDisplayMetricsTransformer;

public final class ShiftTooltipHelper
{
	public static PointF getMidpoint(float x1, float y1, float x2, float y2) {
		return new PointF((x1 + x2) / 2f, (y1 + y2) / 2f);
	}

	public static void shiftPoint(PointF point, IDisplayMetricsTransformer transformer, PointF customPointOffset, Placement markerPlacement, float offset) {
		float xOffset, yOffset;

		// A custom offset, converted from device-independent pixels, replaces the placement-based
		// shift entirely.
		if (customPointOffset != null) {
			xOffset = transformer.transformFromDeviceIndependentPixels(customPointOffset.x);
			yOffset = transformer.transformFromDeviceIndependentPixels(customPointOffset.y);
		}
		else {
			xOffset = yOffset = 0;

			float pixelOffset = transformer.transformFromDeviceIndependentPixels(offset);

			// Offsets are in pixels, with y growing downward: if the transformer turns 50 into
			// 100, Top moves the point to y - 100 and BottomLeft to (x - 100, y + 100). Placements
			// without a case leave the point unmoved.
			switch (markerPlacement) {
			case Left:
				xOffset = -pixelOffset;
				break;
			case TopLeft:
				xOffset = -pixelOffset;
				yOffset = -pixelOffset;
				break;
			case Top:
				yOffset = -pixelOffset;
				break;
			case TopRight:
				xOffset = pixelOffset;
				yOffset = -pixelOffset;
				break;
			case Right:
				xOffset = pixelOffset;
				break;
			case BottomRight:
				xOffset = pixelOffset;
				yOffset = pixelOffset;
				break;
			case Bottom:
				yOffset = pixelOffset;
				break;
			case BottomLeft:
				xOffset = -pixelOffset;
				yOffset = pixelOffset;
				break;
			default:
				break;
			}
		}

		point.x = point.x + xOffset;
		point.y = point.y + yOffset;
	}
}
