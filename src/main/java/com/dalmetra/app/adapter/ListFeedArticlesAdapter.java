/*
 * Shows feed article titles, one text row per article, with each title's HTML rendered as styled
 * text.
 */
package com.dalmetra.app.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.model.FeedArticle;

import java.util.List;

public class ListFeedArticlesAdapter extends RecyclerView.Adapter<ListFeedArticlesAdapter.MyViewHolder> {

    List<FeedArticle> mListData;

    public ListFeedArticlesAdapter(List<FeedArticle> mListData) {
        this.mListData = mListData;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (mListData == null) return 0;
        else return mListData.size();
    }

    @Override
    public void onBindViewHolder(ListFeedArticlesAdapter.MyViewHolder holder, int position) {
        // Tags and entities in the title are interpreted, so a title such as "A &amp; B" displays
        // as "A & B".
        holder.title.setText(Html.fromHtml(mListData.get(position).getTitle()));
    }

    @Override
    public ListFeedArticlesAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article, viewGroup, false);
        ListFeedArticlesAdapter.MyViewHolder holder = new ListFeedArticlesAdapter.MyViewHolder(view);
        return holder;
    }


    /**
     * The holder keeps only the title view; the layout's other views are not bound.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textTitle);
        }
    }
}
