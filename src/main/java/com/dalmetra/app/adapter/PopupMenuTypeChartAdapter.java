/*
 * Feeds a list of TypeChart entries to a popup list view, each row showing the entry's icon and
 * title. The list is kept by reference, not copied. The selected entry is marked by tinting both
 * its title and its icon with the checked colour; all others are white.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmetra.app.R;
import com.dalmetra.app.model.TypeChart;

import java.util.ArrayList;

/**
 * Rows of the chart type popup (icon and title); the selected type is drawn in the checked colour.
 */
public class PopupMenuTypeChartAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<TypeChart> arrayList;

    public PopupMenuTypeChartAdapter(Context context, ArrayList<TypeChart> listArrayList) {
        mContext = context;
        arrayList = listArrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public TypeChart getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return arrayList.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        if (rowView == null) {
            // A new row is inflated only when no recycled one is offered.
            rowView = LayoutInflater.from(mContext).inflate(R.layout.popup_type_chart_dialog, viewGroup, false);
        }
        TextView textTitle = rowView.findViewById(R.id.textTitle);
        ImageView imageView = rowView.findViewById(R.id.imageView);
        TypeChart typeChart = getItem(i);
        textTitle.setText(typeChart.getTitle());
        imageView.setImageResource(typeChart.getImageResource());
        // The colour is set on every call, selected or not, so a reused row drops the highlight of
        // the entry it showed before.
        int color = typeChart.isSelected() ? ContextCompat.getColor(mContext, R.color.colorCheckedPopup) : Color.parseColor("#FFFFFF");
        textTitle.setTextColor(color);
        // SRC_IN keeps the icon's alpha shape and fills it with the colour, so the icon always
        // matches its title.
        imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        return rowView;
    }
}
