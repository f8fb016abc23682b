/*
 * Feeds a list of TimeChart entries to a popup list view, one row per entry showing its title. The
 * list is kept by reference, not copied, so getCount and getItem read whatever it holds when
 * called. The title colour marks the entry whose isSelected is true.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmetra.app.R;
import com.dalmetra.app.model.TimeChart;

import java.util.ArrayList;

/**
 * Rows of the chart period popup; the selected period is drawn in the checked colour.
 */
public class PopupMenuTimeChartAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<TimeChart> arrayList;

    public PopupMenuTimeChartAdapter(Context context, ArrayList<TimeChart> listArrayList) {
        mContext = context;
        arrayList = listArrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public TimeChart getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the entry's own getId, not its position.
        return arrayList.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        // A row is inflated only when no recycled one is offered; passing the parent with false
        // takes its layout params without adding the row to it.
        if (rowView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.popup_time_chart_dialog, viewGroup, false);
        }
        TextView textTitle = rowView.findViewById(R.id.textTitle);
        TimeChart timeChart = getItem(i);
        textTitle.setText(timeChart.getTitle());
        // Both branches set a colour because a recycled row keeps the colour of the entry it last
        // showed.
        if (timeChart.isSelected()) {
            textTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorCheckedPopup));
        } else {
            textTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return rowView;
    }
}
