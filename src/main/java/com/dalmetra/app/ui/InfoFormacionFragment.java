/*
 * Lists the starter educational articles and opens one in FormacionItemActivity after an
 * interstitial ad. onCreateView loads the language-specific bundled JSON as a fallback, builds the
 * RecyclerView over a shared list and starts JSONParseStart. That task parses the stored content,
 * or the fallback, in the background and fills the same list; onPostExecute refreshes the adapter
 * and swaps the loader for the content. A click registers a listener on the interstitial loader
 * and asks it to show; the listener launches the article and removes itself. The ad loader is
 * activated in onCreate and destroyed in onDestroy, which also cancels the parse task.
 */
package com.dalmetra.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.adapter.ListFormacionAdapter;
import com.dalmetra.app.databinding.FragmentInfoFormacionBinding;
import com.dalmetra.app.model.RssChannel;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.ui.simulatorv2.SimulatorGraphicFragment;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.ads.interstitial.InterstitialAdLoader;
import com.dalmetra.app.util.ads.interstitial.InterstitialAnalyticsListenerImpl;
import com.dalmetra.app.view.PlayGifView;
import com.dalmetra.app.view.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFormacionFragment extends Fragment {

    private RecyclerView recyclerViewStart;
    private ListFormacionAdapter mAdapterStart;

    private LinearLayout linMain;
    private LinearLayout linLoader;

    /**
     * Kept so that onDestroy can cancel the task.
     */
    private AsyncTask jsonParseStart;
    /**
     * Bundled asset JSON, used by JSONParseStart when preferences hold no stored content.
     */
    private String jsonLocal = "";

    /**
     * The adapter and JSONParseStart share this single instance: the task appends to it and
     * onPostExecute notifies the adapter.
     */
    ArrayList<RssChannel> arrayListRssChannelsStart;


    public InterstitialAdLoader interstitialAdLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAdLoader = new InterstitialAdLoader(requireActivity());
        interstitialAdLoader.analyticsListener = new InterstitialAnalyticsListenerImpl(requireActivity());
        interstitialAdLoader.activate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentInfoFormacionBinding fragmentInfoFormacionBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_formacion, container, false);
        final View rootView = fragmentInfoFormacionBinding.getRoot();

        fragmentInfoFormacionBinding.setTranslate(new Translate(getActivity()));

        String language = LanguageUtil.getLanguage(getActivity());

        // For language "en", this reads "new_content_start_en.json" from assets.
        jsonLocal = Util.loadJSONFromAsset(getActivity(), "new_content_start_"+language+".json");

        Log.i("InfoFormacionFragment", "onCreateView" + jsonLocal);

        linMain = (LinearLayout)rootView.findViewById(R.id.linMain);
        linLoader = (LinearLayout)rootView.findViewById(R.id.linLoader);

        PlayGifView pGif = (PlayGifView) rootView.findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.loader1);
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        recyclerViewStart = (RecyclerView)rootView.findViewById(R.id.recyclerViewStart);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewStart.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getActivity(),
                mLinearLayoutManager.getOrientation()
        );
        mDividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider));
        recyclerViewStart.addItemDecoration(mDividerItemDecoration);
        recyclerViewStart.setHasFixedSize(true);
        recyclerViewStart.setNestedScrollingEnabled(false);

        arrayListRssChannelsStart = new ArrayList<RssChannel>();
        mAdapterStart = new ListFormacionAdapter(getActivity(), arrayListRssChannelsStart);
        recyclerViewStart.setAdapter(mAdapterStart);

        recyclerViewStart.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener is added and removed under the same key. Removing it after the
                // launch stops a later show call from reopening this item. The full list and the
                // clicked position are passed the way FormacionItemActivity reads them.
                interstitialAdLoader.addListener(SimulatorGraphicFragment.class.getSimpleName(), () -> {
                    Bundle arParams = new Bundle();
                    arParams.putSerializable("list", arrayListRssChannelsStart);
                    Intent intent = new Intent(getActivity(), FormacionItemActivity.class);
                    intent.putExtra("extra", arParams);
                    intent.putExtra("position", position);
                    intent.putExtra("level", getString(R.string.pref_user_level_start));
                    startActivityForResult(intent, TabsActivity.REQUEST_CODE_RUN_TEST);
                    interstitialAdLoader.removeListener(SimulatorGraphicFragment.class.getSimpleName());
                });
                interstitialAdLoader.show(SimulatorGraphicFragment.class.getSimpleName());
            }
        }));

        jsonParseStart = new JSONParseStart().execute();

        return rootView;
    }

    /**
     * Parses articles from the {"info":{"item":[{"title","content","thumb"}, ...]}} JSON into
     * RssChannel objects.
     */
    private class JSONParseStart extends AsyncTask<String, Integer, ArrayList<RssChannel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RssChannel> doInBackground(String... params) {

            try {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                // Content stored under pref_content_start takes priority; the bundled asset is
                // used only when that key is absent.
                String strJsonOut = sharedPreferences.getString(getString(R.string.pref_content_start), jsonLocal);
                JSONObject jsonObj = new JSONObject(strJsonOut);
                JSONObject jsonObjInfo = jsonObj.getJSONObject("info");

                // A missing field in any item throws JSONException, which ends the loop but keeps
                // the items already added.
                JSONArray jsonArray = jsonObjInfo.getJSONArray("item");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    String thumb = jsonObject.getString("thumb");

                    RssChannel mFeeds = new RssChannel();
                    mFeeds.setTitle(title);
                    mFeeds.setContent(content);
                    mFeeds.setThumbUrl(thumb);

                    arrayListRssChannelsStart.add(mFeeds);
                }

            } catch (final JSONException e) {
                e.printStackTrace();
            }


            // Returns the shared list, which may be partial or empty after a parse error.
            return arrayListRssChannelsStart;
        }

        @Override
        protected void onPostExecute(ArrayList<RssChannel> result) {
            super.onPostExecute(result);
            // Runs on the main thread, so it can notify the adapter and switch the layouts.
            mAdapterStart.notifyDataSetChanged();
            linMain.setVisibility(View.VISIBLE);
            linLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with true also interrupts the background parse if it is still running.
        interstitialAdLoader.destroy();
        if(jsonParseStart!=null)
            jsonParseStart.cancel(true);
    }
}
