/*
 * Lists the simulator's open deals in a RecyclerView and places a native ad above them.
 * onCreateView builds the views, starts the ad load and creates two local broadcast receivers
 * without registering them. onResume registers both receivers, reloads the deals from DBHelper and
 * builds a new adapter. onPause unregisters the receivers. While registered,
 * "receiver_simulator_profit" broadcasts update one deal's profit in place and
 * "receiver_simulator_update_deal_list" broadcasts remove a deal. After each removal the list and
 * the empty-list text switch visibility.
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
import com.dalmetra.app.adapter.ListAdapterOpenedDeals;
import com.dalmetra.app.databinding.FragmentSimulatorAllOpenDealsV2Binding;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.util.ads.Ads;
import com.dalmetra.app.util.ads.banner.SetupNativeBanner;

import java.util.ArrayList;

public class SimulatorAllOpenDealsFragment extends Fragment {

    private FrameLayout frameLayout;
    private LinearLayout linLoader;

    private RecyclerView recyclerView;
    private TextView textEmptyList;
    /**
     * Replaced with a fresh database load on every resume; the receivers and updateItem find and
     * change rows in this list by position.
     */
    private ArrayList<Deal> dealArrayList = new ArrayList<>();
    private DBHelper dbHelper;

    private BroadcastReceiver mReceiver;

    private BroadcastReceiver mReceiverUpdateDealList;

    /**
     * Rebuilt in every onResume, so it always wraps the list loaded at that point.
     */
    ListAdapterOpenedDeals listAdapterOpenedDeals;

    public SimulatorAllOpenDealsFragment() {
    }

    /**
     * Inflates the ad layout with no parent and asks the shared native banner controller for the
     * DealsOpened placement, bound to the view lifecycle. The first callback fills the view,
     * clears the placeholder, hides the loader and adds the view. The second callback destroys the
     * inflated view, and the third hides the placeholder.
     */
    public void adsBanner() {
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        AppController.nativeBannerController.load(getViewLifecycleOwner(),
                Ads.NativeBanner.DealsOpened,
                nativeBanner -> {
                    SetupNativeBanner.populateUnifiedNativeAdView(nativeBanner.nativeAd, adView);
                    frameLayout.removeAllViews();
                    linLoader.setVisibility(View.GONE);

                    // Reuses the placeholder's own LayoutParams, cast to
                    // LinearLayout.LayoutParams, so the placeholder must sit directly in a
                    // LinearLayout or the cast throws; only the top and bottom margins are set.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                    int margin = getResources().getDimensionPixelSize(R.dimen.space);
                    params.setMargins(0, margin, 0, margin);

                    frameLayout.addView(adView, params);
                }, adView::destroy, () -> frameLayout.setVisibility(View.GONE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentSimulatorAllOpenDealsV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_all_open_deals_v2, container, false);
        View root = binding.getRoot();
        Translate translate = new Translate(getActivity());
        binding.setTranslate(translate);

        dbHelper = DBHelper.getInstance(getActivity());

        frameLayout = root.findViewById(R.id.fl_adplaceholder);
        linLoader = root.findViewById(R.id.linLoader);

        // Called only after frameLayout and linLoader are assigned, because the ad callbacks use
        // both.
        adsBanner();

        textEmptyList = root.findViewById(R.id.textEmptyList);
        recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // Finds the broadcast deal with indexOf, which depends on Deal.equals, and copies only its
        // profit into the existing entry. Only that row is redrawn; for example, a match at index
        // 1 of three deals refreshes row 1 alone.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Deal item = intent.getParcelableExtra("item");
                // An empty list means there is nothing to match, so the broadcast is ignored.
                if (dealArrayList.size() > 0) {
                    int position = dealArrayList.indexOf(item);
                    if (position >= 0) {
                        dealArrayList.get(position).setProfit(item.getProfit());
                        listAdapterOpenedDeals.notifyItemChanged(position);
                    }
                }
            }
        };

        // Removes the broadcast deal from the list and animates its removal as a single row. When
        // the last deal goes, the empty-list text takes the RecyclerView's place.
        mReceiverUpdateDealList = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Deal item = intent.getParcelableExtra("item");
                if (dealArrayList.size() > 0) {
                    int position = dealArrayList.indexOf(item);
                    // A deal not in the current list is ignored, so a repeated or stale broadcast
                    // removes nothing.
                    if (position < 0) {
                        return;
                    }
                    dealArrayList.remove(position);
                    listAdapterOpenedDeals.notifyItemRemoved(position);

                    if (listAdapterOpenedDeals.getItemCount() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        textEmptyList.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        textEmptyList.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        return root;
    }

    /**
     * Broadcasts sent while the fragment is paused are not received; the reload in onResume brings
     * the list up to date again.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverUpdateDealList);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mReceiver, new IntentFilter("receiver_simulator_profit")
        );

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mReceiverUpdateDealList, new IntentFilter("receiver_simulator_update_deal_list")
        );

        // Reloads from the database on every resume, so changes made on other screens show up here
        // without any broadcast.
        dealArrayList = dbHelper.getArrayListDeals(true);
        listAdapterOpenedDeals = new ListAdapterOpenedDeals(getActivity(), SimulatorAllOpenDealsFragment.this, dealArrayList);
        recyclerView.setAdapter(listAdapterOpenedDeals);
        listAdapterOpenedDeals.notifyDataSetChanged();

        //---------- менеджим списком ордеров -------------------
        if (listAdapterOpenedDeals.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            textEmptyList.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            textEmptyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions at or beyond the list size are ignored; a negative position is not checked, and
     * set would throw. The whole list is redrawn, not only the changed row.
     */
    public void updateItem(int position, Deal item) {
        if (position < dealArrayList.size()) {
            dealArrayList.set(position, item);
            listAdapterOpenedDeals.notifyDataSetChanged();
        }
    }
}
