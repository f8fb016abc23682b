/*
 * Hosts the simulator's deal screens as two tabs, open deals at index 0 and closed deals at index
 * 1, and decides on creation whether to show a tutorial step. onCreateView reads the "position"
 * and "is_after_open_deal" arguments and uses DBHelper's count of performed deals to choose a
 * tutorial dialog on SimulatorActivity. It then sets the toolbar title, clears the activity's
 * fragment back stack and links a ViewPager to a TabLayout. Tab selections report analytics keyed
 * by tab index, so the order of the addFragment calls and the switch cases must stay in step.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalmetra.app.Consts;
import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.PairCurrency;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.List;

public class SimulatorAllDealsFragment extends Fragment {

    private SimulatorAllCloseDealsFragment simulatorAllCloseDealsFragment;
    private SimulatorAllOpenDealsFragment simulatorAllOpenDealsFragment;
    private String nav_open_deal;
    private String nav_close_deal;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int mPosition = 0;
    /**
     * Set from the "is_after_open_deal" argument; it shifts by one which performed-deal count
     * leads to which tutorial step.
     */
    private boolean isAllDealsAfterOpenDeal = false;

    public SimulatorAllDealsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulator_all_deals_v2, container, false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle returns 0 and false for missing keys, so without these arguments the pager
            // opens on the first tab and the regular tutorial path is taken.
            mPosition = bundle.getInt("position");
            isAllDealsAfterOpenDeal = bundle.getBoolean("is_after_open_deal");
        }

        // After a deal is opened, 1 performed deal shows OPEN_DEAL2 with BTC/USD, 2 shows
        // OPEN_DEAL3, and 3 shows the congratulations dialog; any other count shows nothing.
        if (isAllDealsAfterOpenDeal) {
            DBHelper dbHelper = DBHelper.getInstance(getActivity());
            int countPerformedDeals = dbHelper.getCountAllPerformedDeals();

            if (countPerformedDeals == 1) {
                PairCurrency pairCurrency2 = dbHelper.getPairCurrencyByFirstAndSecondCurrency("BTC", "USD");
                showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL2, pairCurrency2);
            } else if (countPerformedDeals == 2) {
                String firstCurrency = "ETH";
                // When Util.isDayOfWeekForShowChart(false) returns true, the third step uses
                // GBP/USD instead of ETH/USD; the other branch makes the same swap.
                if(Util.isDayOfWeekForShowChart(false)){
                    firstCurrency = "GBP";
                }
                PairCurrency pairCurrency3 = dbHelper.getPairCurrencyByFirstAndSecondCurrency(firstCurrency, "USD");
                showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL3, pairCurrency3);
            } else if (countPerformedDeals == 3) {
                showSimulatorTutorialCongratulations(Consts.SimulatorTutorial.SIMULATOR_CONGRATULATIONS);
            }
        } else {
            // Otherwise each step comes one count earlier. 0 deals shows OPEN_DEAL1 with BCH/USD
            // (or EUR/USD under the same day check), 1 shows OPEN_DEAL2 and 2 shows OPEN_DEAL3.
            // This path never shows the congratulations dialog.
            DBHelper dbHelper = DBHelper.getInstance(getActivity());
            int countPerformedDeals = dbHelper.getCountAllPerformedDeals();

            if (countPerformedDeals == 0) {
                String firstCurrency = "BCH";
                if(Util.isDayOfWeekForShowChart(false)){
                    firstCurrency = "EUR";
                }
                PairCurrency pairCurrency1 = dbHelper.getPairCurrencyByFirstAndSecondCurrency(firstCurrency, "USD");
                showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL1, pairCurrency1);
            } else if (countPerformedDeals == 1) {
                PairCurrency pairCurrency2 = dbHelper.getPairCurrencyByFirstAndSecondCurrency("BTC", "USD");
                showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL2, pairCurrency2);
            } else if (countPerformedDeals == 2) {
                String firstCurrency = "ETH";
                if(Util.isDayOfWeekForShowChart(false)){
                    firstCurrency = "GBP";
                }
                PairCurrency pairCurrency3 = dbHelper.getPairCurrencyByFirstAndSecondCurrency(firstCurrency, "USD");
                showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL3, pairCurrency3);
            }
        }

        // The toolbar text and tab titles come from stored preferences, and each falls back to a
        // bundled string when its key is absent. The titles must be assigned before setupViewPager
        // reads nav_open_deal and nav_close_deal.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        String bottom_deal = sharedPref.getString(getString(R.string.pref_simulator_bottom_deal), getString(R.string.simulator_bottom_deal));
        String open_deal = sharedPref.getString(getString(R.string.pref_simulator_active_deals), getString(R.string.simulator_active_deals));
        String close_deal = sharedPref.getString(getString(R.string.pref_simulator_inactive_deals), getString(R.string.simulator_inactive_deals));

        nav_open_deal = open_deal;
        nav_close_deal = close_deal;

        ((SimulatorActivity) getActivity()).setCurrencyTitleToolbar(bottom_deal);
        ((SimulatorActivity) getActivity()).clearFragmentBackStack();

        // Both child fragments are new instances each time the view is created and are handed to
        // the adapter in setupViewPager.
        simulatorAllOpenDealsFragment = new SimulatorAllOpenDealsFragment();
        simulatorAllCloseDealsFragment = new SimulatorAllCloseDealsFragment();

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ViewPagerAdapter viewPagerAdapter = setupViewPager(viewPager);
        // With two pages the limit is 1, so both tab fragments stay created while either one is
        // shown.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount() - 1);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles, and the current item
        // is set afterwards so the selected tab follows mPosition.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(mPosition);

        // Only selections are reported, each as a JSON string naming the active or closed list; a
        // position other than 0 or 1 reports nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        YandexMetrica.reportEvent("Simulator_screens", "{ \"Trades\": { \"active\": { \"active_trades_list\":\"\" } } }");
                        break;
                    case 1:
                        YandexMetrica.reportEvent("Simulator_screens", "{ \"Trades\": { \"active\": { \"closed_trades_list\":\"\" } } }");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ViewPagerAdapter setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(simulatorAllOpenDealsFragment, nav_open_deal);
        adapter.addFragment(simulatorAllCloseDealsFragment, nav_close_deal);
        viewPager.setAdapter(adapter);
        return adapter;
    }

    /**
     * Both helpers pass the enum constant's name as the dialog key. Congratulations gets no pair
     * and false, while the open-deal steps get a pair and true. The null check skips the dialog
     * when no activity is attached.
     */
    public void showSimulatorTutorialCongratulations(Consts.SimulatorTutorial type) {
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).showTutorialDialog(type.name(), null, false);
        }
    }

    public void showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial type, PairCurrency pairCurrency) {
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).showTutorialDialog(type.name(), pairCurrency, true);
        }
    }

    /**
     * Pages are served from two parallel lists that addFragment keeps the same length, so one
     * position indexes both a fragment and its title.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
