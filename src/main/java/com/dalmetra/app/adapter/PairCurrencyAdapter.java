/*
 * Shows currency pairs as "FIRST/SECOND" rows in a RecyclerView, each with a star showing whether
 * the pair is a favorite. Row colour and star state are read from the PairCurrency model on every
 * bind. Tapping the title forwards the row position to the listener; tapping the star flips the
 * model's favorite flag, redraws the star at once without notifying the adapter, then tells the
 * listener to remove or insert the favorite.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.listener.OnPairCurrencyItemClickListener;
import com.dalmetra.app.model.PairCurrency;

import java.util.List;

public class PairCurrencyAdapter extends RecyclerView.Adapter<PairCurrencyAdapter.MyViewHolder> {

    List<PairCurrency> pairCurrencyList;
    Context context;
    /**
     * Set through setOnPairCurrencyItemClickListener; the click handlers call it without a null
     * check, so it must be set before the user can tap a row.
     */
    private OnPairCurrencyItemClickListener onPairCurrencyItemClickListener;

    public PairCurrencyAdapter(Context context, List<PairCurrency> mListData) {
        this.context = context;
        this.pairCurrencyList = mListData;
    }

    @Override
    public int getItemCount() {
        return pairCurrencyList == null ? 0 : pairCurrencyList.size();
    }

    public void setOnPairCurrencyItemClickListener(OnPairCurrencyItemClickListener onPairCurrencyItemClickListener) {
        this.onPairCurrencyItemClickListener = onPairCurrencyItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        final PairCurrency item = pairCurrencyList.get(position);
        // For example first "EUR" and second "USD" give "EUR/USD".
        final String title = item.getFirstCurrency() + "/" + item.getSecondCurrency();

        // Selected pairs get the checked colour; all others are reset to white, which a recycled
        // holder needs.
        if (item.isSelected()) {
            myViewHolder.textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorCheckedPopup));
        } else {
            myViewHolder.textTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Favorites get a filled star tinted with the favorite colour, others an outlined star
        // tinted with the unfavorite colour.
        if(item.isFavorite()){
            myViewHolder.imageView.setImageResource(R.drawable.ic_star_white_24dp);
            myViewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorFavorite), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            myViewHolder.imageView.setImageResource(R.drawable.ic_star_border_white_24dp);
            myViewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorUnFavorite), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        myViewHolder.textTitle.setText(title);

        // The position is the one captured at bind time; the handler is replaced each time the
        // holder is rebound.
        myViewHolder.textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPairCurrencyItemClickListener.onPairCurrencyItemClick(position);
            }
        });

        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star and the model change here directly, so the row is correct before the
                // listener reacts to the position.
                if(item.isFavorite()){
                    item.setFavorite(false);
                    myViewHolder.imageView.setImageResource(R.drawable.ic_star_border_white_24dp);
                    myViewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorUnFavorite), android.graphics.PorterDuff.Mode.SRC_IN);
                    onPairCurrencyItemClickListener.onPairCurrencyRemoveFavorite(position);
                } else {
                    item.setFavorite(true);
                    myViewHolder.imageView.setImageResource(R.drawable.ic_star_white_24dp);
                    myViewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorFavorite), android.graphics.PorterDuff.Mode.SRC_IN);
                    onPairCurrencyItemClickListener.onPairCurrencyInsertFavorite(position);
                }
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pair_currency, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout linItem;
        TextView textTitle;
        ImageView imageView;

        MyViewHolder(View view) {
            super(view);
            // The whole row is registered for clicks, but onClick below does nothing; only the
            // title and the star act on taps.
            view.setOnClickListener(this);

            linItem = view.findViewById(R.id.linItem);
            textTitle = view.findViewById(R.id.textTitle);
            imageView = view.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
