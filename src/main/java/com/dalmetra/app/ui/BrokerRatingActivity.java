/*
 * Hosts three broker-rating tabs in a ViewPager under a toolbar with a back arrow. onCreate first
 * forces the locale from LanguageUtil, then inflates the layout, loads the shared preferences that
 * setupViewPager reads for tab titles, and builds the pager. Each tab is a BrokerRatingFragment
 * that gets its 1-based position through the "tab_count" argument, which that fragment uses to
 * choose its content.
 */
package com.dalmetra.app.ui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalmetra.app.R;
import com.dalmetra.app.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrokerRatingActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SharedPreferences sharedPreferencesPrivate;

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one matches index i in the
     * other. addFragment is the only way they grow, and it keeps them the same length.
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

    /**
     * Needs sharedPreferencesPrivate to be set first, and a missing title preference gives an
     * empty tab label. The tabs get tab_count 1, 2 and 3 in the order they are added to the
     * adapter.
     */
    private ViewPagerAdapter setupViewPager(ViewPager viewPager) {

        String title1 = sharedPreferencesPrivate.getString(getString(R.string.pref_rating_broker_title1), "");
        String title2 = sharedPreferencesPrivate.getString(getString(R.string.pref_rating_broker_title2), "");
        String title3 = sharedPreferencesPrivate.getString(getString(R.string.pref_rating_broker_title3), "");

        Bundle bundle = new Bundle();


        Fragment fragment1 = new BrokerRatingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("tab_count", 1);
        fragment1.setArguments(bundle1);

        Fragment fragment2 = new BrokerRatingFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("tab_count", 2);
        fragment2.setArguments(bundle2);

        Fragment fragment3 = new BrokerRatingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("tab_count", 3);
        fragment3.setArguments(bundle3);


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragment1, title1);
        adapter.addFragment(fragment2, title2);
        adapter.addFragment(fragment3, title3);
        viewPager.setAdapter(adapter);

        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), true);

        String lang = (LanguageUtil.getLanguage(this));
        // Set before setContentView so the layout and later getString calls resolve in the chosen
        // language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_broker_rating);

        // Must come before setupViewPager, which reads its tab titles from these preferences.
        sharedPreferencesPrivate = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        // A stored preference overrides the built-in title, and the resource string is the
        // fallback.
        String title = sharedPreferencesPrivate.getString(getString(R.string.pref_nav_broker_rating), getString(R.string.nav_broker_rating));

        toolbar = findViewById(R.id.mToolbar);
        // inflate a menu
        toolbar.inflateMenu(R.menu.menu_tabs_activity);


        // add back arrow to toolbar
        setSupportActionBar(toolbar);
        // The setSupportActionBar call just above is what makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(title);

        viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = setupViewPager(viewPager);
        // With 3 tabs this is 2, so every page stays created and its WebView is not reloaded while
        // swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        tabLayout = findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // set the current tab on launch
        viewPager.setCurrentItem(0);
    }

    // handle back arrow click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The Up arrow acts as Back, followed by a slide-out transition.
                BrokerRatingActivity.this.onBackPressed();
                this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
