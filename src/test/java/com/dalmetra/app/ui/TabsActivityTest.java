/*
 * Robolectric tests for TabsActivity and the screens it opens. They cover which tabs appear from
 * preference flags and what HTML their web views load, opening a lesson and stepping to the next
 * one, and drawer navigation. They also cover the broker rating and calendar screens, the
 * first-launch tutorial, the rate-app dialog, and lesson links no app can open. Each test starts
 * with the launch marked as not the first and with AsyncTasks run inline.
 */
package com.dalmetra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.RssChannel;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Tests seed their flags and HTML into the preferences file named by R.string.pref_name.
        prefs = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Not the first launch unless a test says so.
        prefs.edit().putBoolean(s(R.string.pref_is_first_launch), false).commit();
        // Running each AsyncTask inline on the calling thread lets its result land before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a device WebView's agent (Robolectric's default spells "AppleWebkit")
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36");
    }

    private String s(int id) {
        return context.getString(id);
    }

    private TabsActivity startTabs() {
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        // Idling after setupActivity runs work posted during creation, such as fragment
        // transactions, before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsFollowTheFlagsAndWebTabsLoadTheirContent() {
        // With both tab flags on, the pager is expected to hold three pages: the lesson list, the
        // demo tab and the signals tab, each web tab showing the HTML stored here.
        prefs.edit().putBoolean(s(R.string.pref_is_tab_demo_enabled), true)
                .putBoolean(s(R.string.pref_is_tab_crypto_enabled), true)
                .putString(s(R.string.pref_demo_content), "<p>demo</p>")
                .putString(s(R.string.pref_signal_content), "<p>signals</p>").commit();
        ViewPager pager = startTabs().findViewById(R.id.viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();

        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof InfoFormacionFragment);
        // requireView throws if a page has no view, so these lines also check that the pages were
        // created.
        WebView demo = adapter.getItem(1).requireView().findViewById(R.id.webView);
        WebView signals = adapter.getItem(2).requireView().findViewById(R.id.webView);
        assertEquals("<p>demo</p>", shadowOf(demo).getLastLoadDataWithBaseURL().data);
        assertEquals("<p>signals</p>", shadowOf(signals).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void lessonOpensFromTheListAndLeadsToTheNextLesson() {
        TabsActivity activity = startTabs();
        RecyclerView list = activity.findViewById(R.id.recyclerViewStart);
        // A fixed layout gives the list real bounds; without it no rows are bound and
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, 5 px inside the first row's corner, form a tap that the
        // list's click handling receives.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormacionItemActivity.class.getName(), lesson.getComponent().getClassName());
        // The captured intent is replayed to build the lesson screen, so it carries the list and
        // position the tapped row chose.
        FormacionItemActivity item = Robolectric.buildActivity(FormacionItemActivity.class, lesson).setup().get();
        item.findViewById(R.id.linNextArticle).performClick();

        Intent next = shadowOf(item).getNextStartedActivity();
        // The first lesson is position 0, so its next-lesson button is expected to ask for
        // position 1 and finish the current screen.
        assertEquals(1, next.getIntExtra("position", -1));
        assertTrue(item.isFinishing());
    }

    /**
     * Builds a lesson intent whose "extra" bundle holds a one-item list and whose position is 0,
     * the only valid index.
     */
    private Intent oneLesson() {
        RssChannel only = new RssChannel();
        only.setTitle("Only lesson");
        only.setContent("<p>text</p>");
        ArrayList<RssChannel> list = new ArrayList<>();
        list.add(only);
        Bundle extra = new Bundle();
        extra.putSerializable("list", list);
        Intent intent = new Intent(context, FormacionItemActivity.class).putExtra("extra", extra).putExtra("position", 0);
        return intent;
    }

    @Test
    public void oneLessonListOpensWithoutNeighbours() {
        FormacionItemActivity item = Robolectric.buildActivity(FormacionItemActivity.class, oneLesson()).setup().get();

        // With one lesson there is neither a next nor a previous one, so both buttons are hidden
        // while still taking layout space.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.linNextArticle).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.linPrevArticle).getVisibility());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // These two flags make the broker rating and economic calendar entries visible; the loop
        // asserts that before selecting each one.
        prefs.edit().putBoolean(s(R.string.pref_is_rating_broker_show), true)
                .putBoolean(s(R.string.pref_is_economic_calendar_show), true).commit();
        TabsActivity activity = startTabs();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Parallel arrays: the menu item at index i must start the screen at the same index.
        int[] items = {R.id.nav_simulator, R.id.nav_settings, R.id.nav_broker_rating, R.id.nav_economic_calendar};
        Class<?>[] screens = {SimulatorActivity.class, LanguagesSettingsActivity.class, BrokerRatingActivity.class, EconomicCalendarActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(nav.getMenu().findItem(items[i]).isVisible());
            activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            // getNextStartedActivity removes the intent it returns, so each pass checks only what
            // its own selection started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void brokerRatingShowsThreeTabsAndCalendarItsContent() {
        prefs.edit().putString(s(R.string.pref_rating_broker_content2), "<p>broker 2</p>")
                .putString(s(R.string.pref_economic_calendar_content), "<p>calendar</p>").commit();
        BrokerRatingActivity broker = Robolectric.setupActivity(BrokerRatingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) ((ViewPager) broker.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(3, adapter.getCount());
        // Index 1 is the second broker tab, which is expected to show the HTML stored under
        // pref_rating_broker_content2.
        WebView second = adapter.getItem(1).requireView().findViewById(R.id.webView);
        assertEquals("<p>broker 2</p>", shadowOf(second).getLastLoadDataWithBaseURL().data);

        // The calendar screen is expected to load its HTML during setup, so it is checked without
        // idling.
        EconomicCalendarActivity calendar = Robolectric.setupActivity(EconomicCalendarActivity.class);
        WebView web = calendar.findViewById(R.id.webView);
        assertEquals("<p>calendar</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Reports whether any direct child of the decor view is a TapTargetView; deeper descendants
     * are not searched.
     */
    private boolean showsTutorial(TabsActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return true;
        }
        return false;
    }

    @Test
    public void firstLaunchTutorialRunsOnce() {
        // Removing the flag set in setUp puts preferences back in the first-launch state before
        // SplashScreen's step is replayed.
        prefs.edit().remove(s(R.string.pref_is_first_launch)).commit();
        // what SplashScreen does on the first launch
        Util.setFirstLaunchOrNot(context);

        // Two separate activities: the first is expected to show the tutorial and use up the
        // first-launch state, and the second is not.
        assertTrue(showsTutorial(startTabs()));
        assertFalse(showsTutorial(startTabs()));
    }

    @Test
    public void rateAppEntryShowsTheDialog() {
        TabsActivity activity = startTabs();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rating));
        // Idled so that a dialog posted rather than shown at once is showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lessonLinkWithNoAppToOpenItIsSkipped() {
        WebView web = Robolectric.buildActivity(FormacionItemActivity.class, oneLesson()).setup().get().findViewById(R.id.webView);
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device without a matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // A true result means the client handled the link instead of letting the WebView load it.
        // Both links must be consumed without the missing app throwing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://broker.example/open?action=signup&name=start"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tg://resolve"));
    }
}
