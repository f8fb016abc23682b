/*
 * Shows RSS channel entries with a title, a plain-text description and a thumbnail. The
 * description is HTML reduced to plain text with its newlines removed. Thumbnails load through a
 * lazily built Picasso instance, shared across the process, that logs load failures, skips the
 * memory and disk caches and falls back to a logo on error. The constructor turns on debug
 * indicators and logging on the default Picasso instance, which is a separate object from the one
 * used for loading.
 */
package com.dalmetra.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalmetra.app.R;
import com.dalmetra.app.model.RssChannel;

import java.util.List;

public class ListFormacionAdapter extends RecyclerView.Adapter<ListFormacionAdapter.MyViewHolder> {

    Context mContext;
    List<RssChannel> mListData;
    /**
     * Static, so every adapter instance shares the instance that getPicasso builds once.
     */
    private static Picasso sPicasso;
    public ListFormacionAdapter(Context context, List<RssChannel> mListData) {
        this.mContext = context;
        this.mListData = mListData;
        // These flags apply to the default Picasso.get() instance, not to sPicasso, which does the
        // loading here.
        Picasso.get().setIndicatorsEnabled(true);
        Picasso.get().setLoggingEnabled(true);
    }

    @Override
    public int getItemCount() {
        if (mListData == null) return 0;
        else return mListData.size();
    }

    @Override
    public void onBindViewHolder(ListFormacionAdapter.MyViewHolder holder, int position) {
        String mContent = mListData.get(position).getContent();
        String mThumbUrl = mListData.get(position).getThumbUrl();
        // Logs on every bind, including each time a recycled row is rebound.
        Log.i("InfoFormacionFragment", "getTitle " + mListData.get(position).getTitle() + " mThumbUrl: " + mThumbUrl);

        holder.title.setText(Html.fromHtml(mListData.get(position).getTitle()));
        // toString drops styling, and removing "\n" joins blocks with no space; for example
        // "<p>A</p><p>B</p>" becomes "A\n\nB" and then "AB".
        holder.description.setText(Html.fromHtml(mContent).toString().replaceAll("\n","").trim());

        // With an empty URL no load is started, and the image left in a recycled row is cleared.
        if (!TextUtils.isEmpty(mThumbUrl)) {

            // A shared Picasso instance with its own error listener is used for these loads.
            getPicasso(mContext)
                    .load(mThumbUrl)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.big_logo1)
                    .into(holder.imageView);
        } else {
            // Cancelling any pending load for this view stops an earlier request from filling the
            // row after its image has been cleared.
            getPicasso(mContext).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    /**
     * Built lazily on first use and synchronized, so concurrent first calls create only one
     * instance; the application context keeps it from holding on to an activity.
     */
    private static synchronized Picasso getPicasso(Context context) {
        if (sPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            // The listener only logs the failed URI and exception; the error drawable set on each
            // request is still what the view shows.
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    Log.e("InfoFormacionFragment", "Picasso error: " + uri, exception);
                }
            });
            sPicasso = builder.build();
        }
        return sPicasso;
    }

    @Override
    public ListFormacionAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_formacion, viewGroup, false);
        ListFormacionAdapter.MyViewHolder holder = new ListFormacionAdapter.MyViewHolder(view);
        return holder;
    }


    /**
     * Keeps the three views that onBindViewHolder fills for each row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textTitle);
            description = (TextView) view.findViewById(R.id.textDescription);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
