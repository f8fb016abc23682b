/*
 * Renders a uniform grid of z values as one stretched texture, with an option to draw each cell's
 * value as text on top. When data updates, fillRenderPassData copies the minimum, maximum, colour
 * lookup table, grid sizes, z values and their colours into the pass data. It also computes the
 * data-space start and end of the visible index range. internalDraw reuses or creates a pixel
 * texture sized to that visible range and cached under this instance's ResourceId. It then uploads
 * the colours, stretches the texture between the computed extents, and finally overlays the cell
 * labels. Every property notifies through invalidateElementCallback when set.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultUniformHeatmapSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestUniformHeatmapPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IUniformHeatmapPaletteProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeBase;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.common.TextureFiltering;
import com.ixvevio.drawing.utility.AssetManagerUtil;
import com.ixvevio.drawing.utility.ColorUtil;

public class FastUniformHeatmapRenderableSeries extends BaseRenderableSeries {

    /**
     * These defaults are static, so every instance starts with the same 12-size white label style
     * and the same blue-to-red colour map object.
     */
    private static final FontStyle defaultCellTextStyle = new FontStyle(12, Color.WHITE);

    private static final ColorMap defaultColorMap = new ColorMap(Color.BLUE, Color.RED);

    /**
     * This id is the key for this series' texture in the asset manager, which lets later draws
     * reuse the texture.
     */
    private final ResourceId textureResourceId;

    protected final SmartProperty<FontStyle> cellTextStyleProperty;

    protected final SmartProperty<ColorMap> colorMapProperty;

    protected final SmartPropertyDouble minimumProperty;

    protected final SmartPropertyDouble maximumProperty;

    protected final SmartPropertyBoolean drawTextInCellProperty;

    /**
     * When this is false, draws use TextureFiltering.Point; when true, they use Linear.
     */
    protected final SmartPropertyBoolean useLinearTextureFiltering;

    public FastUniformHeatmapRenderableSeries() {

        this(new UniformHeatmapRenderPassData(), new UniformHeatmapHitProvider(), new NearestUniformHeatmapPointProvider());
    }

    protected FastUniformHeatmapRenderableSeries(final UniformHeatmapRenderPassData emptyRenderPassData, final IHitProvider hitProvider,
            final INearestPointProvider nearestPointProvider) {

        super(emptyRenderPassData, hitProvider, nearestPointProvider);

        this.textureResourceId = new ResourceId();

        // Each property is created with invalidateElementCallback. The defaults are a minimum of
        // 0, a maximum of 1, no cell text and point filtering.
        this.minimumProperty = new NotifiableSmartPropertyDouble(this.invalidateElementCallback, 0);

        this.maximumProperty = new NotifiableSmartPropertyDouble(this.invalidateElementCallback, 1);

        this.colorMapProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, defaultColorMap);

        this.drawTextInCellProperty = new NotifiableSmartPropertyBoolean(this.invalidateElementCallback, false);

        this.cellTextStyleProperty = new NotifiableSmartProperty<>(this.invalidateElementCallback, defaultCellTextStyle);

        this.useLinearTextureFiltering = new NotifiableSmartPropertyBoolean(this.invalidateElementCallback, false);

        this.setSeriesInfoProvider(new DefaultUniformHeatmapSeriesInfoProvider());
    }

    public final FontStyle getCellTextStyle() {
        return this.cellTextStyleProperty.getValue();
    }

    public final ColorMap getColorMap() {
        return this.colorMapProperty.getValue();
    }

    public final boolean getDrawTextInCell() {
        return this.drawTextInCellProperty.getValue();
    }

    public final double getMaximum() {
        return this.maximumProperty.getValue();
    }

    public final double getMinimum() {
        return this.minimumProperty.getValue();
    }

    public final boolean getUseLinearTextureFiltering() {
        return this.useLinearTextureFiltering.getValue();
    }

    @Override
    protected void internalDraw(final IRenderContext2D context, final IAssetManager2D assetManager, final ISeriesRenderPassData renderPassData) {

        final float opacity = this.getOpacity();

        // Returning here, before any texture lookup, means a fully transparent series neither
        // creates nor uploads a texture.
        if (opacity == 0) {
            return;
        }

        final UniformHeatmapRenderPassData uniformHeatmapRenderPassData = (UniformHeatmapRenderPassData) renderPassData;

        final RangeBase xPointRange = uniformHeatmapRenderPassData.xPointRange;

        final RangeBase yPointRange = uniformHeatmapRenderPassData.yPointRange;

        // The index range is inclusive, so one is added to the difference. For example, indices
        // 2..5 give a difference of 3 and 4 columns.
        final int xRange = ((Integer) xPointRange.getDiff()) + 1;

        final int yRange = ((Integer) yPointRange.getDiff()) + 1;

        final TextureFiltering textureFiltering = this.getUseLinearTextureFiltering()
                ? TextureFiltering.Linear
                : TextureFiltering.Point;

        // This looks up the texture stored under this series' id using the requested size and
        // filtering. When it returns null, a new texture is created and stored under the same id
        // for later draws.
        IPixelTexture2D heatmapTexture = AssetManagerUtil.tryGetPixelTextureWithSize(assetManager, this.textureResourceId, xRange, yRange, textureFiltering,
                IPixelTexture2D.class);

        if (heatmapTexture == null) {
            heatmapTexture = assetManager.createTexture(xRange, yRange, textureFiltering);

            assetManager.storeResource(this.textureResourceId, heatmapTexture);
        }

        // The pixels are uploaded on every draw, even when the texture is reused, so the texture
        // always shows the latest zColors.
        context.setTexturePixels(heatmapTexture, uniformHeatmapRenderPassData.zColors.getItemsArray(), 0);

        this.drawHeatmapTexture(context, uniformHeatmapRenderPassData, heatmapTexture, opacity);

        // Labels are drawn after the texture so they appear on top of the cells.
        this.drawCellTexts(context, uniformHeatmapRenderPassData, assetManager, xRange, yRange, opacity);
    }

    @Override
    protected void internalUpdateRenderPassData(final ISeriesRenderPassData renderPassData, final IDataSeries<?, ?> dataSeries, final ResamplingMode mode,
            final IPointResamplerFactory pointResamplerFactory) throws Exception {

        // The casts require the series to be a uniform heatmap series, which is the type
        // isOfValidType accepts.
        this.fillRenderPassData((UniformHeatmapRenderPassData) renderPassData, (IUniformHeatmapDataSeriesValues) dataSeries);
    }

    @Override
    protected final boolean isOfValidType(final IDataSeries series) {
        return series instanceof IUniformHeatmapDataSeriesValues;
    }

    public final void setCellTextStyle(final FontStyle cellTextStyle) {
        this.cellTextStyleProperty.setStrongValue(cellTextStyle);
    }

    public final void setColorMap(final ColorMap colorMap) {
        this.colorMapProperty.setStrongValue(colorMap);
    }

    public final void setDrawTextInCell(final boolean drawTextInCell) {
        this.drawTextInCellProperty.setStrongValue(drawTextInCell);
    }

    /**
     * The minimum and maximum are only copied into the pass data by fillRenderPassData, so a new
     * value changes colours at the next data update, not at the next draw alone.
     */
    public final void setMaximum(final double maximum) {
        this.maximumProperty.setStrongValue(maximum);
    }

    public final void setMinimum(final double minimum) {
        this.minimumProperty.setStrongValue(minimum);
    }

    public final void setUseLinearTextureFiltering(final boolean useLinearTextureFiltering) {
        this.useLinearTextureFiltering.setStrongValue(useLinearTextureFiltering);
    }

    private void drawCellTexts(final IRenderContext2D context, final UniformHeatmapRenderPassData uniformHeatmapRenderPassData,
            final IAssetManager2D drawingAssets, final int xSize, final int ySize, final float opacity) {

        // Cell text is off by default, so most draws stop here.
        if (!this.getDrawTextInCell()) {
            return;
        }

        final FontStyle fontStyle = getCellTextStyle();

        if (fontStyle == null || !fontStyle.isVisible()) {
            return;
        }

        final IFont font = drawingAssets.createFont(fontStyle);

        // A single Rect is reused for every text measurement in the loops below.
        final Rect textBounds = new Rect();

        final DoubleValues zData = uniformHeatmapRenderPassData.zValues;

        final ICoordinateCalculator xCoordinateCalculator = uniformHeatmapRenderPassData.getXCoordinateCalculator();

        final ICoordinateCalculator yCoordinateCalculator = uniformHeatmapRenderPassData.getYCoordinateCalculator();

        final double[] zValues = zData.getItemsArray();

        // Iteration starts at the first visible cell, not at the series start, because xStart
        // already includes the visible range offset.
        double dataSeriesCurrentX = uniformHeatmapRenderPassData.xStart;

        double dataSeriesCurrentY = uniformHeatmapRenderPassData.yStart;

        final double dataSeriesStepX = uniformHeatmapRenderPassData.dataSeriesStepX;

        final double dataSeriesStepY = uniformHeatmapRenderPassData.dataSeriesStepY;

        // A half step is added so each label is centred in its cell. For example, with xStart 10
        // and step 2, the first centre is at 11.
        final double dataPointHalfWidth = dataSeriesStepX / 2;

        final double dataPointHalfHeight = dataSeriesStepY / 2;

        final boolean transposed = uniformHeatmapRenderPassData.isVerticalChart();

        final ITextDrawingContext textDrawingContext = context.beginTextDrawing(font, ColorUtil.argb(fontStyle.textColor, opacity));

        if (transposed) {
            // This is the pixel size of one data step. For example, if x 0 maps to 100 px and x 2
            // maps to 140 px, a step of 2 spans 40 px.
            final float dataPointWidthPx = Math.abs(xCoordinateCalculator.getCoordinate(0) - xCoordinateCalculator.getCoordinate(dataSeriesStepX));

            final float dataPointHeightPx = Math.abs(yCoordinateCalculator.getCoordinate(0) - yCoordinateCalculator.getCoordinate(dataSeriesStepY));

            for (int yIndex = 0; yIndex < ySize; yIndex++) {
                // X returns to the row start for every row, while Y moves forward once per
                // finished row.
                dataSeriesCurrentX = uniformHeatmapRenderPassData.xStart;

                for (int xIndex = 0; xIndex < xSize; xIndex++) {
                    final float centerX = xCoordinateCalculator.getCoordinate(dataSeriesCurrentX + dataPointHalfWidth);
                    final float centerY = yCoordinateCalculator.getCoordinate(dataSeriesCurrentY + dataPointHalfHeight);

                    // The values are read row by row with xSize columns. For example, with xSize
                    // 4, yIndex 2 and xIndex 1 give index 9.
                    final int index = yIndex * xSize + xIndex;

                    final double zValue = zValues[index];

                    final String zValueStr = formatCellToString(zValue);

                    font.measureText(zValueStr, textBounds);

                    final int xPointWidth = textBounds.width();
                    final int yPointHeight = textBounds.height();

                    // On a vertical chart the screen axes are swapped, so text width is compared
                    // with the cell's pixel height and text height with its pixel width. A label
                    // that does not fit is skipped.
                    if (xPointWidth >= dataPointHeightPx || yPointHeight >= dataPointWidthPx) {
                        // X must advance before continue; otherwise every later label in the row
                        // would sit one cell too far left.
                        dataSeriesCurrentX += dataSeriesStepX;

                        continue;
                    }

                    // screen axes are swapped on a vertical chart
                    textDrawingContext.drawText(centerY - xPointWidth / 2.0f, centerX - yPointHeight / 2.0f, zValueStr);

                    dataSeriesCurrentX += dataSeriesStepX;
                }

                dataSeriesCurrentY += dataSeriesStepY;
            }
        } else {
            final float dataPointWidthPx = Math.abs(xCoordinateCalculator.getCoordinate(0) - xCoordinateCalculator.getCoordinate(dataSeriesStepX));

            final float dataPointHeightPx = Math.abs(yCoordinateCalculator.getCoordinate(0) - yCoordinateCalculator.getCoordinate(dataSeriesStepY));

            for (int yIndex = 0; yIndex < ySize; yIndex++) {
                dataSeriesCurrentX = uniformHeatmapRenderPassData.xStart;

                for (int xIndex = 0; xIndex < xSize; xIndex++) {
                    final float centerX = xCoordinateCalculator.getCoordinate(dataSeriesCurrentX + dataPointHalfWidth);
                    final float centerY = yCoordinateCalculator.getCoordinate(dataSeriesCurrentY + dataPointHalfHeight);

                    final int index = yIndex * xSize + xIndex;

                    final double zValue = zValues[index];

                    final String zValueStr = formatCellToString(zValue);

                    font.measureText(zValueStr, textBounds);

                    final int xPointWidth = textBounds.width();
                    final int yPointHeight = textBounds.height();

                    // A label is drawn only if it fits strictly inside the cell. For example, text
                    // 30×14 in a 40×20 cell is drawn, but text 40 wide in the same cell is
                    // skipped.
                    if (xPointWidth >= dataPointWidthPx || yPointHeight >= dataPointHeightPx) {
                        dataSeriesCurrentX += dataSeriesStepX;

                        continue;
                    }

                    // Half the text size is subtracted so the label's bounds are centred on the
                    // cell centre.
                    textDrawingContext.drawText(centerX - xPointWidth / 2.0f, centerY - yPointHeight / 2.0f, zValueStr);

                    dataSeriesCurrentX += dataSeriesStepX;
                }

                dataSeriesCurrentY += dataSeriesStepY;
            }
        }

        // end runs even when every label was skipped, which closes the text drawing begun above.
        textDrawingContext.end();
    }

    private void drawHeatmapTexture(final IRenderContext2D context, final UniformHeatmapRenderPassData uniformHeatmapRenderPassData,
            final ITexture2D texture, final float opacity) {

        final ICoordinateCalculator xCoordinateCalculator = uniformHeatmapRenderPassData.getXCoordinateCalculator();

        final ICoordinateCalculator yCoordinateCalculator = uniformHeatmapRenderPassData.getYCoordinateCalculator();

        // The texture corners come from the visible extents computed in fillRenderPassData, so it
        // covers exactly the visible cells.
        final float xLeft = xCoordinateCalculator.getCoordinate(uniformHeatmapRenderPassData.xStart);

        final float xRight = xCoordinateCalculator.getCoordinate(uniformHeatmapRenderPassData.xEnd);

        final float yTop = yCoordinateCalculator.getCoordinate(uniformHeatmapRenderPassData.yStart);

        final float yBottom = yCoordinateCalculator.getCoordinate(uniformHeatmapRenderPassData.yEnd);

        final ISeriesDrawingManager drawingManager = this.getServices().getService(ISeriesDrawingManager.class);

        // Only the texture draw is wrapped by the drawing manager; labels are drawn through the
        // render context afterwards.
        drawingManager.beginDraw(context, uniformHeatmapRenderPassData);

        drawingManager.drawTexture(texture, xLeft, yTop, xRight, yBottom, opacity);

        drawingManager.endDraw();
    }

    /**
     * This runs while pass data is updated, before any draw that uses it. It also fixes the values
     * that later drawing reads: extents, steps, sizes and colours.
     */
    private void fillRenderPassData(final UniformHeatmapRenderPassData uniformHeatmapRenderPassData, final IUniformHeatmapDataSeriesValues dataSeries) {

        IMath xMath, yMath;

        uniformHeatmapRenderPassData.minimum = this.getMinimum();

        uniformHeatmapRenderPassData.maximum = this.getMaximum();

        uniformHeatmapRenderPassData.colorMapArray = this.getColorMap().lookupTable;

        final IndexRange xPointRange = uniformHeatmapRenderPassData.xPointRange;

        final IndexRange yPointRange = uniformHeatmapRenderPassData.yPointRange;

        final int xSize = dataSeries.getXSize();

        uniformHeatmapRenderPassData.xSize = xSize;

        final int ySize = dataSeries.getYSize();

        uniformHeatmapRenderPassData.ySize = ySize;

        // zColors is prepared from the visible index ranges and full grid sizes before the z
        // values are read.
        DrawingHelper.prepareColors(uniformHeatmapRenderPassData.zColors, xPointRange, yPointRange, xSize, ySize);

        dataSeries.getZValues().getDoubleValues(uniformHeatmapRenderPassData.zValues, uniformHeatmapRenderPassData.zColors);

        final IUniformHeatmapPaletteProvider paletteProvider = Guard.as(this.getPaletteProvider(), IUniformHeatmapPaletteProvider.class);

        // Values are mapped to colours through the lookup table between minimum and maximum when
        // there is no heatmap palette provider. They are also mapped when that provider's
        // shouldSetColors returns true; otherwise this mapping is skipped.
        if (paletteProvider == null || paletteProvider.shouldSetColors()) {
            DrawingHelper.mapValuesToColors(uniformHeatmapRenderPassData.zColors, uniformHeatmapRenderPassData.zValues, uniformHeatmapRenderPassData.minimum,
                    uniformHeatmapRenderPassData.maximum, uniformHeatmapRenderPassData.colorMapArray);
        }

        xMath = dataSeries.getXMath();

        uniformHeatmapRenderPassData.dataSeriesStartX = xMath.toDouble(dataSeries.getStartX());

        uniformHeatmapRenderPassData.dataSeriesStepX = xMath.toDouble(dataSeries.getStepX());

        // The visible x range runs from the first visible cell's left edge to the last visible
        // cell's right edge, which is why one extra step is added at the end. For example, start
        // 0, step 2 and indices 3..7 give xStart 6 and xEnd 16.
        uniformHeatmapRenderPassData.xStart = uniformHeatmapRenderPassData.dataSeriesStartX
                + xPointRange.getMin().intValue() * uniformHeatmapRenderPassData.dataSeriesStepX;

        uniformHeatmapRenderPassData.xEnd = uniformHeatmapRenderPassData.dataSeriesStartX
                + xPointRange.getMax().intValue() * uniformHeatmapRenderPassData.dataSeriesStepX + uniformHeatmapRenderPassData.dataSeriesStepX;

        yMath = dataSeries.getYMath();

        uniformHeatmapRenderPassData.dataSeriesStartY = yMath.toDouble(dataSeries.getStartY());

        uniformHeatmapRenderPassData.dataSeriesStepY = yMath.toDouble(dataSeries.getStepY());

        // The y extents are computed the same way as x, using the y start, y step and y index
        // range.
        uniformHeatmapRenderPassData.yStart = uniformHeatmapRenderPassData.dataSeriesStartY
                + yPointRange.getMin().intValue() * uniformHeatmapRenderPassData.dataSeriesStepY;

        uniformHeatmapRenderPassData.yEnd = uniformHeatmapRenderPassData.dataSeriesStartY
                + yPointRange.getMax().intValue() * uniformHeatmapRenderPassData.dataSeriesStepY + uniformHeatmapRenderPassData.dataSeriesStepY;
    }

    /**
     * Values are formatted to two decimals, so 3.14159 becomes "3.14". String.format uses the
     * default locale, so the decimal separator can vary. Subclasses can override this to change
     * the label text.
     */
    protected String formatCellToString(final double zValue) {
        return String.format("%.2f", zValue);
    }
}
