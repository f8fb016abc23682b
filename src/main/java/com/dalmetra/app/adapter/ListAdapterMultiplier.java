/*
 * Shows multiplier choices in a popup list. An entry of -1 stands for the "other value" row, which
 * has an edit icon, and any other value shows as a number with a check icon. The entry equal to
 * the selected value passed at construction gets the checked color. Taps go back to the hosting
 * fragment: a number is handed to setNewMultiplier, and the -1 row calls setFocusMultiplier. This
 * class reads the selected value on each bind and never changes it.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.ui.simulatorv2.SimulatorOpenDealFragment;

import java.util.ArrayList;

public class ListAdapterMultiplier extends RecyclerView.Adapter<ListAdapterMultiplier.MyViewHolder> {

    Context context;
    ArrayList<Integer> mListData;
    Fragment fragment;
    /**
     * Compared with every entry on bind; if it is -1, the "other value" row is the one
     * highlighted.
     */
    int mSelectedValue; // выбранное значение мультипликатора

    public ListAdapterMultiplier(Context context, ArrayList<Integer> mListData, Fragment fragment, int mSelectedValue) {
        this.context = context;
        this.mListData = mListData;
        this.fragment = fragment;
        this.mSelectedValue = mSelectedValue;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) return 0;
        else return mListData.size();
    }

    @Override
    public void onBindViewHolder(ListAdapterMultiplier.MyViewHolder holder, int mPosition) {
        final Integer mInteger = mListData.get(mPosition);
        // Comparing the Integer with -1 unboxes it, so the check is by numeric value, not by
        // object identity.
        if (mInteger != -1) {
            holder.textTitle.setText(String.valueOf(mInteger));   // пример "1", "2", "3" ...
            holder.imageView.setImageResource(R.drawable.ic_done_white_24dp);
        }
        else {
            holder.textTitle.setText("Другое значение");
            holder.imageView.setImageResource(R.drawable.ic_edit_white_24dp);
        }

        // This comparison also unboxes, so equal numbers match even when they are different
        // Integer objects.
        if (mSelectedValue == mInteger) {
            // Both the label and the icon are tinted; SRC_IN replaces the icon's colors while
            // keeping its shape.
            holder.textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorCheckedPopup));
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckedPopup), PorterDuff.Mode.SRC_IN);
        }
        else {
            // The unselected branch resets both colors, so a recycled row does not keep an earlier
            // highlight.
            holder.textTitle.setTextColor(Color.parseColor("#FFFFFF"));
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorUnCheckedPopup), PorterDuff.Mode.SRC_IN);
        }

        // The listener is set again on each bind and captures this row's value.
        holder.linBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A number is passed on only when the host is a SimulatorOpenDealFragment, but the
                // -1 branch casts without that check, so this row needs that fragment as its host.
                if (mInteger != -1) {
                    if (fragment instanceof SimulatorOpenDealFragment) { // если находимся в ордер фрагменте
                        ((SimulatorOpenDealFragment) fragment).setNewMultiplier(mInteger); // записываем новый выбранный мультипликатор
                    }
                }
                else {
                    ((SimulatorOpenDealFragment) fragment).setFocusMultiplier();
                }
            }
        });

    }

    @Override
    public ListAdapterMultiplier.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_multiplier, viewGroup, false);
        ListAdapterMultiplier.MyViewHolder holder = new ListAdapterMultiplier.MyViewHolder(view);
        return holder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public ImageView imageView;
        public RelativeLayout linBackground;

        public MyViewHolder(View view) {
            super(view);

            textTitle = (TextView) view.findViewById(R.id.textTitle);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            linBackground = (RelativeLayout) view.findViewById(R.id.linBackground);
        }
    }
}
