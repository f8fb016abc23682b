/*
 * Lists user ratings in a RecyclerView, ranking each row by its adapter position, so the list must
 * already be in rank order. getItemViewType gives the first three positions their own view type,
 * onCreateViewHolder inflates a matching layout for it, and onBindViewHolder picks the fill logic
 * by checking the holder's class. Both row kinds show rank, name, today's profit as a signed
 * whole-dollar amount and a country flag; the top rows also show profit-deal percentage and deal
 * count.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.model.UserRating;

import java.util.List;

public class ListUsersRatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types returned by getItemViewType and read back in onCreateViewHolder to choose
     * a layout.
     */
    final int VIEW_TYPE_TOP3 = 1;
    final int VIEW_TYPE_OTHER = 2;

    /**
     * Held by reference, not copied; a null list reports zero items, so onBindViewHolder is never
     * reached with it.
     */
    List<UserRating> mListData;
    Context context;

    public ListUsersRatingAdapter(Context context, List<UserRating> mListData) {
        this.context = context;
        this.mListData = mListData;

    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Both branches below use this item; the holder class, not the item, decides which fields
        // are filled.
        UserRating item = mListData.get(position);

        if (holder instanceof ViewHolderTop) {
            ViewHolderTop vh = (ViewHolderTop) holder;
            vh.tvPosition.setText(String.valueOf(
                    position + 1));
            vh.tvName.setText(item.getName());
            vh.tvPercentProfitDeals.setText(item.getPercentProfitDeal() + "%");
            vh.tvPercentAllDeals.setText(String.valueOf(item.getAllDeal()));
            // The sign goes before the dollar sign and the value is cut to an int, e.g. -12.7
            // gives intValue -12, times -1 gives "-$ 12", while 45.9 gives "$ 45"; getToday_profit
            // must not be null, since it is unboxed here.
            if (item.getToday_profit() < 0) {
                vh.tvMoneyCapital.setText("-$ " + item.getToday_profit().intValue() * -1);
            } else {
                vh.tvMoneyCapital.setText("$ " + item.getToday_profit().intValue());
            }

            // The flag is found by name: country "DE" becomes drawable "country_de"; with no such
            // drawable getIdentifier returns 0 and getDrawable throws NotFoundException.
            try {

                Drawable drawable_android = context.getResources().getDrawable(
                        context.getResources().getIdentifier("country_" + (item.getCountry()).toLowerCase(), "drawable", context.getPackageName())
                );

                vh.ivCountry.setImageDrawable(drawable_android);

            } catch (Resources.NotFoundException e) {
                // Any country without a drawable falls back to the "country_gb" flag.
                Drawable drawable_android = context.getResources().getDrawable(
                        context.getResources().getIdentifier("country_gb", "drawable", context.getPackageName())
                );
                vh.ivCountry.setImageDrawable(drawable_android);
            }

        } else if (holder instanceof ViewHolderOther) {

            ViewHolderOther vh = (ViewHolderOther) holder;

            vh.tvPosition.setText(String.valueOf(
                    position + 1));
            vh.tvName.setText(item.getName());
            // Same signed whole-dollar format as the top rows; this layout has no deal fields.
            if (item.getToday_profit() < 0) {
                vh.tvMoneyCapital.setText("-$ " + item.getToday_profit().intValue() * -1);
            } else {
                vh.tvMoneyCapital.setText("$ " + item.getToday_profit().intValue());
            }
            try {

                Drawable drawable_android = context.getResources().getDrawable(
                        context.getResources().getIdentifier("country_" + (item.getCountry()).toLowerCase(), "drawable", context.getPackageName())
                );

                vh.ivCountry.setImageDrawable(drawable_android);

            } catch (Resources.NotFoundException e) {
                Drawable drawable_android = context.getResources().getDrawable(
                        context.getResources().getIdentifier("country_gb", "drawable", context.getPackageName())
                );
                vh.ivCountry.setImageDrawable(drawable_android);
            }


        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only VIEW_TYPE_TOP3 gets the top layout; any other viewType value falls through to the
        // other layout.
        if (viewType == VIEW_TYPE_TOP3) {


            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top3_players, parent, false);
            return new ViewHolderTop(view);

        }


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_other_players, parent, false);
        return new ViewHolderOther(view);
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0, 1 and 2 are the top three; position 3 onward uses the other type.
        if (position < 3) {
            return VIEW_TYPE_TOP3;
        }

        return VIEW_TYPE_OTHER;
    }


    /**
     * Holds the views of the plain row layout, looked up once when the holder is created.
     */
    static class ViewHolderOther extends RecyclerView.ViewHolder {

        public TextView tvPosition, tvName, tvMoneyCapital;
        public ImageView ivCountry;

        public ViewHolderOther(View view) {

            super(view);

            tvPosition = view.findViewById(R.id.tvPosition);
            tvName = view.findViewById(R.id.tvName);
            tvMoneyCapital = view.findViewById(R.id.tvMoneyCapital);
            ivCountry = view.findViewById(R.id.ivCountry);

        }
    }

    /**
     * Like ViewHolderOther, plus the two deal-statistics text views that only the top layout has.
     */
    static class ViewHolderTop extends RecyclerView.ViewHolder {

        public TextView tvPosition, tvName, tvMoneyCapital, tvPercentProfitDeals, tvPercentAllDeals;
        public ImageView ivCountry;

        public ViewHolderTop(View view) {

            super(view);

            tvPosition = view.findViewById(R.id.tvPosition);
            tvName = view.findViewById(R.id.tvName);
            tvMoneyCapital = view.findViewById(R.id.tvMoneyCapital);
            tvPercentProfitDeals = view.findViewById(R.id.tvPercentProfitDeals);
            tvPercentAllDeals = view.findViewById(R.id.tvPercentAllDeals);
            ivCountry = view.findViewById(R.id.ivCountry);

        }
    }

}
