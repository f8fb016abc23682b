/*
 * Shows closed simulator deals in a RecyclerView. Each row shows the currency pair, a direction
 * arrow, a signed profit colored by its sign, and the stake, multiplier and close time. Tapping a
 * row casts the stored context to SimulatorActivity, opens the details of that deal there, and
 * records the click through Util.countClickSimulator. The adapter keeps the list reference it was
 * given and reads it on every bind and every click.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListAdapterClosedDeals extends RecyclerView.Adapter<ListAdapterClosedDeals.MyViewHolder> {

    Context context;
    ArrayList<Deal> mListData;

    public ListAdapterClosedDeals(Context context, ArrayList<Deal> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        if (mListData == null) return 0;
        else return mListData.size();
    }

    @Override
    public void onBindViewHolder(ListAdapterClosedDeals.MyViewHolder holder, int mPosition) {
        Deal deal = mListData.get(mPosition);

        PairCurrency pairCurrency = deal.getPairCurrency();
        String mPairCurrencyValue = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();
        holder.textPairCurrencyBig.setText(mPairCurrencyValue);   // первая и вторая валюта

        // The direction strings are compared exactly, so only lowercase "down" and "up" pick an
        // arrow.
        if (deal.getDirection().equals("down")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        }
        else if (deal.getDirection().equals("up")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);  // up
        }

        double profit = deal.getProfit();
        // An exact zero profit gets its own white "$0.00" label, with no sign.
        if (profit == 0) {
            holder.textProfit.setText("$0.00");
            holder.textProfit.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else if (profit > 0) {
            // Locale.US keeps a dot as the decimal separator on any device locale; for example,
            // 12.5 shows as "+$12.50" in green.
            String mProfitValue = "+$" + String.format(Locale.US,"%.2f", profit);
            holder.textProfit.setText(mProfitValue);
            holder.textProfit.setTextColor(Color.parseColor("#53A642")); //зеленая прибыль
        }
        else {
            // The magnitude is formatted so the minus sign sits before the dollar sign, for
            // example -3.5 becomes "-$3.50".
            double profitValue = profit * -1;

            String mProfitValue = "-$" + String.format(Locale.US,"%.2f", profitValue);
            holder.textProfit.setText(mProfitValue);
            holder.textProfit.setTextColor(Color.parseColor("#E64545")); // красная прибыль
        }

        // The close time is read as epoch milliseconds and shown in the device locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        Date date = new Date(deal.getTimestampCloseDeal());
        String mDate = sdf.format(date);
        String mOtherInfo = "$" + deal.getSum() + ", \u00d7" + deal.getMultiplier() + ", " + mDate;
        holder.textOtherInfo.setText(mOtherInfo);
    }

    @Override
    public ListAdapterClosedDeals.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_closed_deal, viewGroup, false);
        ListAdapterClosedDeals.MyViewHolder holder = new ListAdapterClosedDeals.MyViewHolder(view);
        return holder;
    }


    /**
     * The holder is a non-static inner class, so its click handler can reach the adapter's list
     * and context.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textPairCurrencyBig;
        public TextView textProfit;
        public TextView textOtherInfo;
        public ImageView imageArrow;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            textPairCurrencyBig = (TextView) view.findViewById(R.id.textPairCurrencyBig);
            textProfit = (TextView) view.findViewById(R.id.textProfit);
            textOtherInfo = (TextView) view.findViewById(R.id.textOtherInfo);
            imageArrow = (ImageView) view.findViewById(R.id.imageArrow);

        }

        @Override
        public void onClick(View view) {
            // The deal is looked up by the row's current adapter position at click time, not by
            // the position it was bound with.
            Deal deal = mListData.get(getAdapterPosition());
            ((SimulatorActivity) context).openFragmentAlreadyClosedDeal(deal);
            Util.countClickSimulator(context);
        }


    }
}
