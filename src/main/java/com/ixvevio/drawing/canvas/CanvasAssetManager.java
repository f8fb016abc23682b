/*
 * Creates Canvas-based drawing assets: bitmap-backed textures, Paint-backed fonts, and brushes and
 * pens chosen by the concrete class of the given style. The protected create-new methods override
 * AssetManagerBase, which decides when they run; the texture factories are public. Each supported
 * style type maps to one implementation class, and any other style type throws.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.drawing.common.AssetManagerBase;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureFiltering;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.common.TexturePenStyle;

public final class CanvasAssetManager extends AssetManagerBase
{
    /**
     * Render-target textures use the same bitmap-backed class as pixel textures.
     */
    @Override
    public ICanvasTexture2D createCanvasTexture(final int width, final int height)
    {
        return new BitmapTexture(width, height);
    }

    /**
     * Picks the brush by style subclass, checked in order: solid, linear gradient, radial
     * gradient, texture. The first instanceof match wins, so a subclass of a listed style gets
     * that style's brush. Any other style raises IllegalArgumentException.
     */
    @Override
    protected IBrush2D createNewBrushFrom(final BrushStyle brushStyle, final TextureMappingMode mappingMode, final float opacity)
    {
        if (brushStyle instanceof SolidBrushStyle)
        {
            return new SolidBrush((SolidBrushStyle) brushStyle, opacity, mappingMode);
        }
        else if (brushStyle instanceof LinearGradientBrushStyle)
        {
            return new LinearGradientBrush((LinearGradientBrushStyle) brushStyle, opacity, mappingMode);
        }
        else if (brushStyle instanceof RadialGradientBrushStyle)
        {
            return new RadialGradientBrush((RadialGradientBrushStyle) brushStyle, opacity, mappingMode);
        }
        else if (brushStyle instanceof TextureBrushStyle)
        {
            return new TextureBrush((TextureBrushStyle) brushStyle, opacity, mappingMode);
        }

        throw new IllegalArgumentException("Unsupported brush style");
    }

    @Override
    protected IFont createNewFontFrom(final FontStyle fontStyle)
    {
        return new PaintFont(fontStyle);
    }

    /**
     * Pens use the same instanceof dispatch as brushes, with texture pens built by
     * TexturePenPaintSetup. An unknown pen style raises UnsupportedOperationException instead.
     */
    @Override
    protected IPen2D createNewPenFrom(final PenStyle penStyle, final float thickness)
    {
        if (penStyle instanceof SolidPenStyle)
        {
            return new SolidPen((SolidPenStyle) penStyle, thickness);
        }
        else if (penStyle instanceof LinearGradientPenStyle)
        {
            return new LinearGradientPen((LinearGradientPenStyle) penStyle, thickness);
        }
        else if (penStyle instanceof RadialGradientPenStyle)
        {
            return new RadialGradientPen((RadialGradientPenStyle) penStyle, thickness);
        }
        else if (penStyle instanceof TexturePenStyle)
        {
            return new TexturePenPaintSetup((TexturePenStyle) penStyle, thickness);
        }

        throw new UnsupportedOperationException("Unsupported pen style");
    }

    @Override
    public IPixelTexture2D createTexture(final Bitmap bitmap, final RectF sourceRect)
    {
        return new BitmapTexture(bitmap, sourceRect);
    }

    @Override
    public IPixelTexture2D createTexture(final int width, final int height)
    {
        return new BitmapTexture(width, height);
    }

    /**
     * Only point filtering is handled here. Any other filtering value is logged through the debug
     * logger, and the request falls through to the width-and-height overload, so the argument has
     * no further effect. A null filtering fails in toString.
     */
    @Override
    public IPixelTexture2D createTexture(final int width, final int height, final TextureFiltering filtering)
    {
        if (filtering != TextureFiltering.Point)
        {
            IxveVioDebugLogger.instance().writeLine("CanvasAssetManager", "unsupported filtering type: " + filtering.toString());
        }

        return createTexture(width, height);
    }
}
