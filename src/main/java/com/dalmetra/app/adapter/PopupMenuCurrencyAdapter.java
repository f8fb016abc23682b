/*
 * Supplies currency-pair rows to an AdapterView such as a popup list, reusing row views through a
 * tag-held ViewHolder. Each row shows "FIRST/SECOND", coloured when selected, with a star for
 * favorite state. Tapping the star flips the model's flag, redraws the star at once, and, only
 * when the fragment given to the constructor is a SimulatorGraphicFragment, asks it to remove or
 * insert the favorite at that row index.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalmetra.app.R;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.ui.simulatorv2.SimulatorGraphicFragment;

import java.util.ArrayList;

public class PopupMenuCurrencyAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Receives favorite changes only if it is a SimulatorGraphicFragment; any other fragment gets
     * no callback.
     */
    Fragment fragment;
    ArrayList<PairCurrency> arrayList;

    public PopupMenuCurrencyAdapter(Context context, ArrayList<PairCurrency> listArrayList, Fragment fragContext) {
        mContext = context;
        arrayList = listArrayList;
        fragment = fragContext;
    }

    @Override
    public int getCount() {
        // The list must not be null, unlike the RecyclerView adapters, which treat null as empty.
        return arrayList.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View rowView = view;
        final ViewHolder viewHolder;

        // A new row is inflated only when there is no view to reuse; otherwise the holder saved in
        // the tag is used.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.popup_currency_dialog, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.textTitle = rowView.findViewById(R.id.textTitle);
            viewHolder.imageView = rowView.findViewById(R.id.imageView);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }


        final PairCurrency mPairCurrency = getItem(i);
        String title = mPairCurrency.getFirstCurrency() + "/" + mPairCurrency.getSecondCurrency();

        viewHolder.textTitle.setText(title);

        // Both branches set a colour and an icon, so a reused row keeps nothing from the item it
        // showed before.
        if(mPairCurrency.isSelected()){
            viewHolder.textTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorCheckedPopup));
        }else{
            viewHolder.textTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }

        if(mPairCurrency.isFavorite()){
            viewHolder.imageView.setImageResource(R.drawable.ic_star_white_24dp);
            viewHolder.imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.colorFavorite), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.ic_star_border_white_24dp);
            viewHolder.imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.colorUnFavorite), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // A new listener is set on each getView call, capturing this row's item and index i.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPairCurrency.isFavorite()){
                    mPairCurrency.setFavorite(false);
                    viewHolder.imageView.setImageResource(R.drawable.ic_star_border_white_24dp);
                    viewHolder.imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.colorUnFavorite), android.graphics.PorterDuff.Mode.SRC_IN);

                    // The index passed is the list position i at the time getView ran.
                    if(fragment instanceof SimulatorGraphicFragment) ((SimulatorGraphicFragment) fragment).removeFavoriteItem(i);
                } else {
                    mPairCurrency.setFavorite(true);
                    viewHolder.imageView.setImageResource(R.drawable.ic_star_white_24dp);
                    viewHolder.imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.colorFavorite), android.graphics.PorterDuff.Mode.SRC_IN);

                    if(fragment instanceof SimulatorGraphicFragment) ((SimulatorGraphicFragment) fragment).insertFavoriteItem(i);
                }
            }
        });


        return rowView;
    }

    static class ViewHolder {
        TextView textTitle;
        ImageView imageView;
    }

    @Override
    public PairCurrency getItem(int i) {

        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they are not stable if the list changes.
        return i;
    }
}
