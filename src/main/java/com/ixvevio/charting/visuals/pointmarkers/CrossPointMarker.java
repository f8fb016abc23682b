/*
 * Sprite point marker whose texture is a cross drawn by CrossDrawer.
 */
package com.ixvevio.charting.visuals.pointmarkers;

public class CrossPointMarker extends SpritePointMarker {
	public CrossPointMarker() {
		super(new CrossDrawer());
	}
}
