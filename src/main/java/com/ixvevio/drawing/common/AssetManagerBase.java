/*
 * Caches fonts, pens and brushes in sparse arrays under integer keys built from their arguments,
 * so a repeated request with equal arguments returns the instance already built. It also keeps a
 * map of disposable resources keyed by ResourceId. Subclasses build new objects through the three
 * createNew hooks, which run only on a cache miss. Disposal passes all four collections to
 * tryDispose.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IDisposable;

import java.util.HashMap;

public abstract class AssetManagerBase extends DisposableBase implements IAssetManager2D
{
	/**
	 * Rectangle spanning 0 to 1 on both axes, shared by every instance and used by
	 * createTexture(Bitmap) as the texture mapping.
	 */
	private static RectF unitRect = new RectF(0, 0, 1, 1);

	private final SparseArray fonts = new SparseArray();
	private final SparseArray brushes = new SparseArray();
	private final SparseArray pens = new SparseArray();

	private final HashMap resources = new HashMap();

	protected abstract IBrush2D createNewBrushFrom(BrushStyle brushStyle, TextureMappingMode mappingMode, float opacity);

	protected abstract IFont createNewFontFrom(FontStyle fontStyle);

	protected abstract IPen2D createNewPenFrom(PenStyle penStyle, float opacity);

	@Override
	public void dispose()
	{
		tryDispose(fonts);
		tryDispose(pens);
		tryDispose(brushes);
		tryDispose(resources);
	}

	@Override
	public final void disposeResource(ResourceId id)
	{
		// The entry is removed first, so the cache stops handing it out, and the removed value is
		// then disposed.
		tryDispose((IDisposable)resources.remove(id));
	}

	@Override
	public final IDisposable getResource(ResourceId id)
	{
		return (IDisposable)resources.get(id);
	}

	@Override
	public final boolean hasResource(ResourceId id)
	{
		return resources.containsKey(id);
	}

	@Override
	public final void storeResource(ResourceId id, IDisposable resource)
	{
		// HashMap.put returns the value previously stored under this id, so replacing an entry
		// disposes the old resource.
		tryDispose((IDisposable)resources.put(id, resource));
	}

	@Override
	public final IBrush2D createBrush(BrushStyle brushStyle)
	{
		// Defaults to per-primitive mapping and full opacity, so this shares cache entries with
		// explicit calls that pass those values.
		return createBrush(brushStyle, TextureMappingMode.PerPrimitive, 1.0f);
	}

	@Override
	public final IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode mappingMode)
	{
		return createBrush(brushStyle, mappingMode, 1.0f);
	}

	@Override
	public final IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode mappingMode, float opacity)
	{
		final int key = brushKey(brushStyle, mappingMode, opacity);

		IBrush2D brush = (IBrush2D)brushes.get(key);

		if (brush == null)
		{
			brush = createNewBrushFrom(brushStyle, mappingMode, opacity);
			// Stored under the key so that later calls with equal style, mode and opacity skip
			// construction.
			brushes.append(key, brush);
		}

		return brush;
	}

	@Override
	public final IFont createFont(FontStyle fontStyle)
	{
		// The key is FontStyle.hashCode, which mixes typeface, size, color and anti-aliasing.
		final int key = fontStyle.hashCode();

		IFont font = (IFont)fonts.get(key);

		if (font == null)
		{
			font = createNewFontFrom(fontStyle);
			fonts.append(key, font);
		}

		return font;
	}

	@Override
	public final IPen2D createPen(PenStyle penStyle)
	{
		return createPen(penStyle, 1.0f);
	}

	@Override
	public final IPen2D createPen(PenStyle penStyle, float opacity)
	{
		final int key = penKey(penStyle, opacity);

		IPen2D pen = (IPen2D)pens.get(key);

		if (pen == null)
		{
			pen = createNewPenFrom(penStyle, opacity);
			pens.append(key, pen);
		}

		return pen;
	}

	@Override
	public final IPixelTexture2D createTexture(Bitmap bitmap)
	{
		return createTexture(bitmap, unitRect);
	}

	private int brushKey(BrushStyle brushStyle, TextureMappingMode mappingMode, float opacity)
	{
		int key = brushStyle.hashCode();
		key = key * 31 + mappingMode.hashCode();
		// Mixes the parts with the multiply-by-31 scheme. Opacity 0, including -0.0f, adds 0,
		// while 1.0f adds floatToIntBits(1.0f) = 1065353216.
		key = key * 31 + (opacity != 0 ? Float.floatToIntBits(opacity) : 0);
		return key;
	}

	private int penKey(PenStyle penStyle, float opacity)
	{
		int key = penStyle.hashCode();
		key = key * 31 + (opacity != 0 ? Float.floatToIntBits(opacity) : 0);
		return key;
	}
}
