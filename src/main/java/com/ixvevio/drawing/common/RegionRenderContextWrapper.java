/*
 * Passes each drawing, texture, transform and state call unchanged to a wrapped render context,
 * while reporting its own viewport size. This lets code draw into a sub-rectangle, or into a
 * surface with swapped axes, as if it were the whole surface. A session starts with one of the
 * onBeginDrawing overloads, which store the target and viewport, save the target's state and apply
 * a translation with optional clip, or an axis swap. onEndDrawing restores that state and clears
 * the fields. Outside a session the wrapped reference is null, so forwarded calls have no target.
 */
package com.ixvevio.drawing.common;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.DisposableBase;

public final class RegionRenderContextWrapper extends DisposableBase implements IRenderContext2D
{
	/**
	 * Set by onBeginDrawing and nulled by onEndDrawing; every forwarding method dereferences it.
	 */
	private IRenderContext2D renderContext;
	/**
	 * Holds the region size or the swapped full size, not the wrapped context's own viewport.
	 */
	private int viewportHeight;
	private int viewportWidth;

	@Override
	public void clear()
	{
		renderContext.clear();
	}

	@Override
	public ITextDrawingContext beginTextDrawing(IFont font, int align)
	{
		return renderContext.beginTextDrawing(font, align);
	}

	@Override
	public IPathDrawingContext beginLine(IPen2D pen, float probableLineSegmentCount, float segmentsDensity)
	{
		return renderContext.beginLine(pen, probableLineSegmentCount, segmentsDensity);
	}

	@Override
	public IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float probableLineSegmentCount, float segmentsDensity)
	{
		return renderContext.beginTrianglesStrip(brush, probableLineSegmentCount, segmentsDensity);
	}

	@Override
	public void drawText(IFont font, float x, float y, int alignment, String text)
	{
		renderContext.drawText(font, x, y, alignment, text);
	}

	@Override
	public void drawLines(float[] points, int offset, int count, IPen2D pen)
	{
		renderContext.drawLines(points, offset, count, pen);
	}

	@Override
	public void drawLinesStrip(float[] points, int offset, int count, IPen2D pen)
	{
		renderContext.drawLinesStrip(points, offset, count, pen);
	}

	@Override
	public void fillRects(float[] rects, int offset, int count, IBrush2D brush)
	{
		renderContext.fillRects(rects, offset, count, brush);
	}

	@Override
	public void drawRects(float[] rects, int offset, int count, IPen2D pen)
	{
		renderContext.drawRects(rects, offset, count, pen);
	}

	@Override
	public void drawEllipses(float[] points, int offset, int count, float sizeX, float sizeY, IPen2D pen)
	{
		renderContext.drawEllipses(points, offset, count, sizeX, sizeY, pen);
	}

	@Override
	public void drawSprites(ITexture2D texture, float[] points, int offset, int count)
	{
		renderContext.drawSprites(texture, points, offset, count);
	}

	@Override
	public void drawTrianglesStrip(float[] points, int offset, int count, IBrush2D brush)
	{
		renderContext.drawTrianglesStrip(points, offset, count, brush);
	}

	@Override
	public void drawSprite(ITexture2D texture, float centerX, float centerY, float angle)
	{
		renderContext.drawSprite(texture, centerX, centerY, angle);
	}

	@Override
	public void drawEllipse(float centerX, float centerY, float sizeX, float sizeY, IPen2D pen)
	{
		renderContext.drawEllipse(centerX, centerY, sizeX, sizeY, pen);
	}

	@Override
	public void drawEllipse(float centerX, float centerY, float sizeX, float sizeY, IBrush2D brush)
	{
		renderContext.drawEllipse(centerX, centerY, sizeX, sizeY, brush);
	}

	@Override
	public void drawSprites(ITexture2D texture, float[] points, int offset, int count, float angle)
	{
		renderContext.drawSprites(texture, points, offset, count, angle);
	}

	@Override
	public void drawEllipses(float[] points, int pointsOffset, int pointsCount, float sizeX, float sizeY, IBrush2D brush)
	{
		renderContext.drawEllipses(points, pointsOffset, pointsCount, sizeX, sizeY, brush);
	}

	@Override
	public void drawEllipse(float centerX, float centerY, float sizeX, float sizeY, IPen2D pen, IBrush2D brush)
	{
		renderContext.drawEllipse(centerX, centerY, sizeX, sizeY, pen, brush);
	}

	@Override
	public void drawLine(float startX, float startY, float endX, float endY, IPen2D pen)
	{
		renderContext.drawLine(startX, startY, endX, endY, pen);
	}

	@Override
	public void fillRect(float x, float y, float sizeX, float sizeY, IBrush2D brush)
	{
		renderContext.fillRect(x, y, sizeX, sizeY, brush);
	}

	@Override
	public void drawRect(float x, float y, float sizeX, float sizeY, IPen2D pen)
	{
		renderContext.drawRect(x, y, sizeX, sizeY, pen);
	}

	@Override
	public void drawTexture(ITexture2D texture, float x, float y, float sizeX, float sizeY)
	{
		renderContext.drawTexture(texture, x, y, sizeX, sizeY);
	}

	@Override
	public void drawTexture(ITexture2D texture, float[] points, int pointsOffset, int pointsCount, float angle)
	{
		renderContext.drawTexture(texture, points, pointsOffset, pointsCount, angle);
	}

	@Override
	public void drawTexture(ITexture2D texture, float x, float y, float sizeX, float sizeY, float angle)
	{
		renderContext.drawTexture(texture, x, y, sizeX, sizeY, angle);
	}

	@Override
	public void drawTexture(ITexture2D texture, float[] points, int pointsOffset, int pointsCount)
	{
		renderContext.drawTexture(texture, points, pointsOffset, pointsCount);
	}

	@Override
	public void drawSprite(ITexture2D texture, float centerX, float centerY)
	{
		renderContext.drawSprite(texture, centerX, centerY);
	}

	@Override
	public void drawCanvasTexture(ICanvasTexture2D texture, Action1<Canvas> action)
	{
		renderContext.drawCanvasTexture(texture, action);
	}

	@Override
	public void setTexturePixels(IPixelTexture2D pixelTexture2D, int[] bitmapData, int offset)
	{
		renderContext.setTexturePixels(pixelTexture2D, bitmapData, offset);
	}

	@Override
	public void setTexturePixels(IPixelTexture2D pixelTexture2D, int x, int y, int sizeX, int sizeY, int[] bitmapData, int offset)
	{
		renderContext.setTexturePixels(pixelTexture2D, x, y, sizeX, sizeY, bitmapData, offset);
	}

	@Override
	public void scale(float cx, float cy)
	{
		renderContext.scale(cx, cy);
	}

	@Override
	public void rotate(float degree)
	{
		renderContext.rotate(degree);
	}

	@Override
	public void translate(float dx, float dy)
	{
		renderContext.translate(dx, dy);
	}

	@Override
	public void setClipRect(float x, float y, float sizeX, float sizeY)
	{
		// Runs in the already translated space, so (0, 0) here is the region's top-left corner.
		renderContext.setClipRect(x, y, sizeX, sizeY);
	}

	@Override
	public void save()
	{
		// Nests inside the save made by onBeginDrawing. Callers must balance it with restore so
		// that onEndDrawing's restore pops the wrapper's own save.
		renderContext.save();
	}

	@Override
	public void restore()
	{
		renderContext.restore();
	}

	@Override
	public int getViewportWidth()
	{
		// Drawing code sizes itself from this value, so it sees only the region or the transposed
		// dimensions.
		return viewportWidth;
	}

	@Override
	public int getViewportHeight()
	{
		return viewportHeight;
	}

	/**
	 * Intentionally empty: the wrapper does not dispose the context it forwards to.
	 */
	@Override
	public void dispose()
	{
	}

	/**
	 * For a regionRect of (10, 20, 110, 70), the viewport becomes 100 by 50 and the origin moves
	 * to (10, 20).
	 */
	public void onBeginDrawing(IRenderContext2D renderContext, Rect regionRect, boolean clip)
	{
		this.renderContext = renderContext;
		this.viewportWidth = regionRect.width();
		this.viewportHeight = regionRect.height();

		// Saving before the translate and clip lets onEndDrawing's single restore undo both.
		this.renderContext.save();
		this.renderContext.translate(regionRect.left, regionRect.top);

		if (clip)
		{
			// Clipping in translated coordinates, so (0, 0, width, height) covers exactly the
			// region.
			renderContext.setClipRect(0, 0, viewportWidth, viewportHeight);
		}
	}

	public void onEndDrawing()
	{
		// Pops the save from onBeginDrawing; each begin must be paired with exactly one end.
		renderContext.restore();
		renderContext = null;

		// Zeroed so that a stale size is not reported between sessions.
		viewportWidth = 0;
		viewportHeight = 0;
	}

	public void onBeginDrawing(IRenderContext2D renderContext, boolean isRotatedExternally)
	{
		this.renderContext = renderContext;

		if (isRotatedExternally)
		{
			// An 800 by 480 target is reported as 480 wide and 800 tall. After the swap,
			// viewportHeight holds the target's width.
			viewportWidth = renderContext.getViewportHeight();
			viewportHeight = renderContext.getViewportWidth();

			this.renderContext.save();

			// transposes the coordinate system so x and y axes are swapped
			this.renderContext.translate(viewportHeight, 0);
			// Tracing the four steps, a point (x, y) maps to (y, x) on the target; for example,
			// (30, 5) lands at (5, 30). The two viewportHeight translations cancel each other out.
			this.renderContext.rotate(90);
			this.renderContext.translate(0, viewportHeight);
			// The y flip turns the 90-degree turn into a reflection across the diagonal rather
			// than a rotation.
			this.renderContext.scale(1.0f, -1.0f);
		}
		else
		{
			viewportWidth = renderContext.getViewportWidth();
			viewportHeight = renderContext.getViewportHeight();

			// Saved even without a transform, so onEndDrawing's restore always has a matching
			// save.
			this.renderContext.save();
		}
	}
}
