/*
 * Shows the favorite currency pairs as "FIRST/SECOND" rows, with a darker background for the
 * selected pair. Taps on a row and on its delete button are sent, with the row position, to
 * selectedFavoriteItem and removeFavoriteItemFromRecyclerView on SimulatorGraphicFragment; with
 * any other host fragment they do nothing. Selection is stored on each PairCurrency, and the
 * adapter only reflects that flag when it binds a row.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.ui.simulatorv2.SimulatorGraphicFragment;

import java.util.ArrayList;

public class ListFavoritesPairCurrency extends RecyclerView.Adapter<ListFavoritesPairCurrency.MyViewHolder> {

    Context context;
    ArrayList<PairCurrency> mListData;
    Fragment fragment;

    public ListFavoritesPairCurrency(Context context, ArrayList<PairCurrency> mListData, Fragment fragment) {
        this.context = context;
        this.mListData = mListData;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        if (mListData == null) return 0;
        else return mListData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int mPosition) {
        final PairCurrency pairCurrency = mListData.get(mPosition);
        String mTitle = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

        // Both branches set a color, so a recycled row loses the background of the pair it showed
        // before.
        if (pairCurrency.isSelected()) { // выбрана ли данная валютная пара
            holder.linBackground.setBackgroundColor(Color.parseColor("#111111"));
        }
        else holder.linBackground.setBackgroundColor(Color.parseColor("#3A3B3D"));

        holder.textTitle.setText(mTitle);   // пример "EUR/USD"

        holder.linBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof SimulatorGraphicFragment) {
                    ((SimulatorGraphicFragment) fragment).selectedFavoriteItem(mPosition);
                }
            }
        });

        // Deletion goes through the fragment, which owns the favorites list; this adapter does not
        // change mListData itself.
        holder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fragment instanceof SimulatorGraphicFragment) {
                    ((SimulatorGraphicFragment) fragment).removeFavoriteItemFromRecyclerView(mPosition);
                }
            }
        });
    }

    @Override
    public ListFavoritesPairCurrency.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorite_currency, viewGroup, false);
        ListFavoritesPairCurrency.MyViewHolder holder = new ListFavoritesPairCurrency.MyViewHolder(view);
        return holder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public ImageButton imgBtnDelete;
        public LinearLayout linBackground;

        public MyViewHolder(final View view) {
            super(view);

            textTitle = view.findViewById(R.id.textTitle);
            imgBtnDelete = view.findViewById(R.id.imgBtnDelete);
            linBackground = (LinearLayout) view.findViewById(R.id.linBackground);
        }
    }
}
