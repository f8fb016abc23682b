/*
 * Lists balance-history entries. Each row shows the available balance, the action text, a signed
 * amount colored green or red, and the time of the operation. Rows are display-only: each holder
 * registers itself as the click listener, but its onClick is empty.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.model.HistoryBalance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListAdapterHistoryBalance extends RecyclerView.Adapter<ListAdapterHistoryBalance.MyViewHolder> {

    Context context;
    ArrayList<HistoryBalance> mListData;

    public ListAdapterHistoryBalance(Context context, ArrayList<HistoryBalance> mListData) {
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
    public void onBindViewHolder(ListAdapterHistoryBalance.MyViewHolder holder, int mPosition) {

        HistoryBalance historyBalance = mListData.get(mPosition);

        // The available balance is concatenated raw, so unlike the amount it is not fixed to two
        // decimals.
        String mSumValue = "$" + historyBalance.getAvailableBalance();
        holder.textAvailableBalance.setText(mSumValue);   // доступный баланс

        String mAction = historyBalance.getAction();
        holder.textAction.setText(mAction);

        double sum = historyBalance.getSum();
        // Zero falls into the positive branch and shows as a green "+$0.00", unlike the
        // closed-deals list, where zero is white.
        if (sum >= 0) {
            String mProfitValue = "+$" + String.format(Locale.US,"%.2f", sum);
            holder.textSum.setText(mProfitValue);
            holder.textSum.setTextColor(Color.parseColor("#53A642")); //зеленая сумма
        }
        else {
            // The magnitude is formatted after the minus sign, for example -25.5 becomes "-$25.50"
            // in red.
            double profitValue = sum * -1;
            String mProfitValue = "-$" + String.format(Locale.US,"%.2f", profitValue);
            holder.textSum.setText(mProfitValue);
            holder.textSum.setTextColor(Color.parseColor("#E64545")); // красная сумма
        }

        // The timestamp is read as epoch milliseconds and shown in the device locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        Date date = new Date(historyBalance.getTimestampDate());
        String mDate = sdf.format(date);
        holder.textDate.setText(mDate);
    }

    @Override
    public ListAdapterHistoryBalance.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_balance, viewGroup, false);
        ListAdapterHistoryBalance.MyViewHolder holder = new ListAdapterHistoryBalance.MyViewHolder(view);
        return holder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textDate; // дата и время операции
        public TextView textAction;
        public TextView textSum;
        public TextView textAvailableBalance;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            textDate = (TextView) view.findViewById(R.id.textDate);
            textAction = (TextView) view.findViewById(R.id.textAction);
            textSum = (TextView) view.findViewById(R.id.textSum);
            textAvailableBalance = (TextView) view.findViewById(R.id.textAvailableBalance);
        }

        /**
         * Empty handler, so tapping a row has no effect.
         */
        @Override
        public void onClick(View view) {

        }
    }
}
