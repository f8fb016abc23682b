/*
 * Logged message carrying a Canvas; the package-private field is set by code in this package and
 * read through getCanvas.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Canvas;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public class PieChartRenderedMessage extends LoggedMessageBase
{
	Canvas canvas;

	protected PieChartRenderedMessage(Object sender)
	{
		super(sender);
	}

	public final Canvas getCanvas()
	{
		return canvas;
	}
}
