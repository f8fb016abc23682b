/*
 * Lists the simulator's closed deals and keeps that list current while the screen is visible, with
 * a native ad above it. onCreateView loads the deals through DBHelper.getArrayListDeals(false) and
 * starts the ad load. It also builds a BroadcastReceiver that appends a Deal delivered by a local
 * broadcast. onResume registers that receiver for "receiver_simulator_update_deal_list" and
 * reloads the list from the database with a fresh adapter. onPause unregisters it, so broadcasts
 * sent while paused are not received, and the reload on resume reads the database state instead.
 * The receiver field must be assigned in onCreateView before onResume registers it.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.dalmetra.app.AppController;
import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.adapter.ListAdapterClosedDeals;
import com.dalmetra.app.databinding.FragmentSimulatorAllCloseDealsV2Binding;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.util.ads.Ads;
import com.dalmetra.app.util.ads.banner.SetupNativeBanner;

import java.util.ArrayList;

public class SimulatorAllCloseDealsFragment extends Fragment {

    private DBHelper dbHelper;
    /**
     * Shared by the receiver and onResume. onResume swaps in a freshly loaded list together with a
     * new adapter, and the receiver reads both fields when a broadcast arrives, so it appends to
     * the list that the current adapter holds.
     */
    private ArrayList<Deal> dealArrayList = new ArrayList<>();
    private ListAdapterClosedDeals listAdapterClosedDeals;
    private RecyclerView recyclerView;
    private TextView textEmptyList;
    private FrameLayout frameLayout;
    private LinearLayout linLoader;

    public SimulatorAllCloseDealsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSimulatorAllCloseDealsV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_all_close_deals_v2, container, false);
        View view = binding.getRoot();
        binding.setTranslate(new Translate(getActivity()));

        dbHelper = DBHelper.getInstance(getActivity());
        // The ad placeholder and its loader are looked up before adsBanner() runs, because the ad
        // callbacks write to frameLayout and linLoader.
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
        linLoader = (LinearLayout) view.findViewById(R.id.linLoader);
        adsBanner();

        textEmptyList = (TextView) view.findViewById(R.id.textEmptyList);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The same false argument is passed again in onResume, so both loads request the same set
        // of deals.
        dealArrayList = dbHelper.getArrayListDeals(false);
        listAdapterClosedDeals = new ListAdapterClosedDeals(getActivity(), dealArrayList);
        recyclerView.setAdapter(listAdapterClosedDeals);
        listAdapterClosedDeals.notifyDataSetChanged();

        mReceiverUpdateDealList = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast has to carry the Deal as a Parcelable under "item". It is appended
                // at the end, and only that new last position is announced: with 4 deals already
                // listed, the new one goes to index 4.
                Deal deal = intent.getParcelableExtra("item");

                if (dealArrayList != null) {
                    dealArrayList.add(deal);
                    listAdapterClosedDeals.notifyItemInserted(dealArrayList.size() - 1);

                    if (listAdapterClosedDeals.getItemCount() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        textEmptyList.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        textEmptyList.setVisibility(View.VISIBLE);
                    }
                }

            }
        };

        return view;
    }

    /**
     * Assigned in onCreateView and only registered with LocalBroadcastManager between onResume and
     * onPause.
     */
    private BroadcastReceiver mReceiverUpdateDealList;

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverUpdateDealList);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiverUpdateDealList,
                new IntentFilter("receiver_simulator_update_deal_list"));

        // Every resume builds a new list and adapter, so deals the receiver appended earlier are
        // replaced by the database's current contents.
        dealArrayList = dbHelper.getArrayListDeals(false);
        listAdapterClosedDeals = new ListAdapterClosedDeals(getActivity(), dealArrayList);
        recyclerView.setAdapter(listAdapterClosedDeals);
        listAdapterClosedDeals.notifyDataSetChanged();

        // The empty-state text is first toggled here, not in onCreateView, so the list's
        // visibility is decided each time the fragment resumes.
        if (listAdapterClosedDeals.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            textEmptyList.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            textEmptyList.setVisibility(View.VISIBLE);
        }

    }

    public void adsBanner() {
        // Inflated without a parent; the ad view is attached to the placeholder only inside the
        // success callback.
        final NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

        SimulatorAllCloseDealsFragment fragment = this;
        // The arguments are the view lifecycle owner, the DealsClosed placement and three
        // callbacks. The first binds the ad into adView, clears earlier children from the
        // placeholder, hides the loader and adds adView. The second destroys adView, and the third
        // hides the whole placeholder.
        AppController.nativeBannerController.load(
                getViewLifecycleOwner(),
                Ads.NativeBanner.DealsClosed,
                nativeBannerContainer -> {
                    SetupNativeBanner.populateUnifiedNativeAdView(nativeBannerContainer.nativeAd, adView);

                    fragment.frameLayout.removeAllViews();
                    fragment.linLoader.setVisibility(View.GONE);

                    // The placeholder's existing layout params are cast to LinearLayout params and
                    // reused for the ad view, with top and bottom margins of the space dimension.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.frameLayout.getLayoutParams();

                    final int margin = fragment.getResources().getDimensionPixelSize(R.dimen.space);
                    params.setMargins(0, margin, 0, margin);
                    fragment.frameLayout.addView(adView, params);
                },
                adView::destroy,
                () -> fragment.frameLayout.setVisibility(View.GONE)
        );
    }

}
