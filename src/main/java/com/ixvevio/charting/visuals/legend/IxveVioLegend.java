/*
 * Builds legend rows from a LegendAdapterBase. setAdapter unhooks the old adapter, hands this
 * legend to the new one and rebuilds. updateItems discards every row and creates one horizontal
 * LinearLayout per data set item, asking the adapter for the check state, colour and title, and
 * wiring each check box back to adapter.setChecked. Changing the marker or check box flag rebuilds
 * at once, while orientation and theme changes only alter layout direction or background.
 */
package com.ixvevio.charting.visuals.legend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;

/**
 * A list of legend rows, one per adapter item: an optional check box, an optional colour marker
 * and the item's title. Rows run across or down by the legend orientation.
 */
public class IxveVioLegend extends LinearLayout {
    private LegendAdapterBase adapter;
    /**
     * Markers are shown and check boxes hidden until the setters change them.
     */
    private boolean showSeriesMarkers = true;
    private boolean showCheckboxes = false;

    public IxveVioLegend(Context context) {
        super(context);
        // Only this constructor forces VERTICAL; the XML constructor keeps whatever orientation
        // the attributes give.
        setOrientation(VERTICAL);
    }

    public IxveVioLegend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LegendAdapterBase adapter) {
        if (this.adapter != null) {
            // The old adapter is given a null legend, so its later data changes no longer post
            // rebuilds here.
            this.adapter.setLegend(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setLegend(this);
        }
        // With a null adapter this rebuild just empties the legend.
        updateItems();
    }

    public int getLegendOrientation() {
        return getOrientation();
    }

    public void setLegendOrientation(int orientation) {
        setOrientation(orientation);
    }

    public void setShowSeriesMarkers(boolean showSeriesMarkers) {
        this.showSeriesMarkers = showSeriesMarkers;
        updateItems();
    }

    public void setShowCheckboxes(boolean showCheckboxes) {
        this.showCheckboxes = showCheckboxes;
        updateItems();
    }

    public void setTheme(int themeId) {
        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(themeId);
        // An id with no theme provider leaves the background as it was.
        if (themeProvider != null) {
            setBackgroundResource(themeProvider.getLegendBackground());
        }
    }

    /**
     * The adapter is used as a raw type, so the calls that take an item are unchecked.
     */
    @SuppressWarnings("unchecked")
    void updateItems() {
        // Rows are recreated rather than updated, so a rebuild never duplicates a row but drops
        // any view state the rows held.
        removeAllViews();
        final LegendAdapterBase adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        final Context context = getContext();
        // Converts 10 dp to whole pixels. At density 2.0 this gives 20 px: a 20 by 20 marker with
        // 10 px margins on each side.
        final int markerSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        for (final Object item : adapter.getDataSet()) {
            final LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (showCheckboxes) {
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setChecked(adapter.isChecked(item));
                // The lambda captures the item, so toggling writes straight to the adapter for
                // that item.
                checkBox.setOnCheckedChangeListener((button, isChecked) -> adapter.setChecked(item, isChecked));
                row.addView(checkBox);
            }
            if (showSeriesMarkers) {
                // A TextView with no text serves only as a coloured square sized by the params
                // below.
                final TextView marker = new TextView(context);
                marker.setBackgroundColor(adapter.getColor(item));
                final LayoutParams params = new LayoutParams(markerSize, markerSize);
                // Half the marker size on each side separates the marker from the check box and
                // from the title.
                params.setMargins(markerSize / 2, 0, markerSize / 2, 0);
                row.addView(marker, params);
            }
            final TextView title = new TextView(context);
            title.setText(adapter.getTitle(item));
            row.addView(title);
            // Rows follow the data set's iteration order.
            addView(row);
        }
    }
}
