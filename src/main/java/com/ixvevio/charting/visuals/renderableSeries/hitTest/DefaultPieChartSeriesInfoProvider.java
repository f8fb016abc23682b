/*
 * Supplies slice info and tooltips for pie-type series. Each new PieSeriesInfo wraps the attached
 * series, and the nested tooltip turns the slice a hit test found into a title and value line
 * tinted with that slice's fill colour.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.PieSeriesTooltipBase;

public class DefaultPieChartSeriesInfoProvider extends PieSeriesInfoProviderBase<IPieRenderableSeries, PieSeriesInfo<IPieRenderableSeries>> {
    public DefaultPieChartSeriesInfoProvider() {
    }

    @Override
    protected boolean isOfValidType(IPieRenderableSeries renderableSeries) {
        // Any non-null series passes this check, because the generic bound already limits it to
        // IPieRenderableSeries.
        return renderableSeries != null;
    }

    @Override
    protected PieSeriesInfo<IPieRenderableSeries> getSeriesInfoInternal() {
        return new PieSeriesInfo<>(renderableSeries);
    }

    @Override
    protected IPieSeriesTooltip getSeriesTooltipInternal(Context context, PieSeriesInfo<IPieRenderableSeries> seriesInfo, Class<?> tooltipType) {
        // tooltipType is ignored, so the private tooltip is returned for every request.
        return new PieSeriesTooltip(context, seriesInfo);
    }

    /**
     * Shows the hit slice's title and value in the slice's colour.
     */
    private static final class PieSeriesTooltip extends PieSeriesTooltipBase<PieSeriesInfo<IPieRenderableSeries>> {
        PieSeriesTooltip(Context context, PieSeriesInfo<IPieRenderableSeries> seriesInfo) {
            super(context, seriesInfo);
        }

        @Override
        protected void internalUpdate(PieSeriesInfo<IPieRenderableSeries> seriesInfo) {
            // No slice was hit, so the text is emptied and the slice colour keeps its previous
            // value.
            if (seriesInfo.segment == null) {
                setText(null);
                return;
            }
            final String title = seriesInfo.segment.getTitle();
            // A null title drops the prefix. A slice titled Rent reads "Rent: " followed by its
            // value, while an untitled slice shows the value alone.
            setText((title != null ? title + ": " : "") + seriesInfo.segment.getValue());
            setSegmentColor(seriesInfo.segmentColor);
        }
    }
}
