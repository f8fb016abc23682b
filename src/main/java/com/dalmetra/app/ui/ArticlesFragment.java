/*
 * Lists saved articles from the local SQLite table ArticlesTable, newest first, in a RecyclerView.
 * The list is rebuilt on every onResume, after onCreateView has opened the database and built the
 * adapter. Tapping a row first asks the fragment's interstitial ad loader to show an ad, and the
 * registered callback then opens FeedArticleItemActivity with the whole list and the tapped
 * position. The ad loader lives from onCreate to onDestroy.
 */
package com.dalmetra.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.adapter.ListFeedArticlesAdapter;
import com.dalmetra.app.model.FeedArticle;
import com.dalmetra.app.ui.simulatorv2.SimulatorGraphicFragment;
import com.dalmetra.app.util.ads.interstitial.InterstitialAdLoader;
import com.dalmetra.app.util.ads.interstitial.InterstitialAnalyticsListenerImpl;
import com.dalmetra.app.view.RecyclerItemClickListener;

import java.util.ArrayList;

public class ArticlesFragment extends Fragment {

    private static final String TAG = "myLogs";

    private SQLiteDatabase db;
    private DBHelper dbHelper;

    private ContentValues cv;

    ArrayList<FeedArticle> arrayListArticulos;

    private ListFeedArticlesAdapter mAdapter;

    public InterstitialAdLoader interstitialAdLoader;

    /**
     * Refills the shared list in place, so the adapter, which holds this same list object, sees
     * the new rows. It relies on db and mAdapter, which onCreateView sets.
     */
    private void getArticles() {

        arrayListArticulos.clear();

        // делаем запрос всех данных из таблицы ArticlesTable, получаем Cursor
        Cursor c = db.rawQuery("SELECT * FROM ArticlesTable ORDER BY _id DESC", null);

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int id_article = c.getColumnIndex("id_article");


            int title = c.getColumnIndex("title");

            int content = c.getColumnIndex("content");

            do {
                int id_val = c.getInt(id_article);

                String title_val = c.getString(title);

                String content_val = c.getString(content);

                // Each row becomes one FeedArticle carrying only its id, title and content.
                FeedArticle post = new FeedArticle();
                post.setId(id_val);
                post.setTitle(title_val);
                post.setContent(content_val);


                arrayListArticulos.add(post);

            } while (c.moveToNext());
        }

        // Called once after the loop, and also when no rows came back, so an emptied table clears
        // the list on screen.
        mAdapter.notifyDataSetChanged();

        c.close();
    }

    public ArticlesFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAdLoader = new InterstitialAdLoader(requireActivity());
        // The analytics listener is attached before activate(), so it is in place from the
        // loader's first use.
        interstitialAdLoader.analyticsListener = new InterstitialAnalyticsListenerImpl(requireActivity());
        interstitialAdLoader.activate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_info_article, container, false);

        // getInstance returns a shared helper for the app's database.
        dbHelper = DBHelper.getInstance(getActivity());

        db = dbHelper.getWritableDatabase();

        cv = new ContentValues();

        final RecyclerView rv = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(),
                llm.getOrientation());
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider));
        rv.addItemDecoration(dividerItemDecoration);



        rv.setHasFixedSize(true);

        rv.setNestedScrollingEnabled(false);


        // This single list object is shared by the adapter and getArticles, and it is also passed
        // whole to the article screen.
        arrayListArticulos = new ArrayList<FeedArticle>();

        mAdapter = new ListFeedArticlesAdapter(arrayListArticulos);
        rv.setAdapter(mAdapter);


        rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The callback is registered under the simple name of SimulatorGraphicFragment and
                // removes itself after starting the activity, so one registration serves exactly
                // one tap. show() is then called with the same key.
                interstitialAdLoader.addListener(SimulatorGraphicFragment.class.getSimpleName(), () -> {
                    Bundle bundlex = new Bundle();
                    // The bundle can carry the list only if FeedArticle is Serializable as well as
                    // ArrayList.
                    bundlex.putSerializable("list", arrayListArticulos);
                    Intent intentx = new Intent(getActivity(), FeedArticleItemActivity.class);
                    intentx.putExtra("extra", bundlex);
                    intentx.putExtra("position", position);
                    intentx.putExtra("notification", "noclick");
                    startActivity(intentx);
                    interstitialAdLoader.removeListener(SimulatorGraphicFragment.class.getSimpleName());
                });
                interstitialAdLoader.show(SimulatorGraphicFragment.class.getSimpleName());
            }

        })
        );
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader created in onCreate.
        interstitialAdLoader.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume picks up rows written while the fragment was in the background,
        // for example after returning from the article screen.
        getArticles();
    }
}
