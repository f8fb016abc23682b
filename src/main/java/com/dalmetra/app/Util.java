/*
 * Gathers helpers for the simulator screens: weekend market rules computed in UTC from a
 * replaceable clock, candle building for live prices, chart option lists built from resource
 * arrays, counters and flags kept in one private preferences file, plus dialogs and link handling.
 * Instance methods use the context given to the constructor; static ones take a context on each
 * call. addRealTimeDatabaseTopTraderInfo ties the local database to Firebase by summarising
 * DBHelper statistics into a UserRating stored under the signed-in user's uid.
 */
package com.dalmetra.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.model.TimeChart;
import com.dalmetra.app.model.TypeChart;
import com.dalmetra.app.model.UserRating;
import com.dalmetra.app.model.ixvevio.PriceBar;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Util {

    // часы для правил рынка (тесты подставляют свои)
    static Clock clock = Clock.systemUTC();

    private final Context mContext;

    public Util(Context context) {
        mContext = context;
    }

    /**
     * Every preference in this class lives in the file named by R.string.pref_name, in private
     * mode.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    // ссылка из WebView открывается снаружи; ссылка рекламы (action и name) учитывается как клик
    public boolean shouldOverrideWebViewLink(String url, String source) {
        // The metrics event fires only when both query parameters are non-empty; the link is
        // opened either way, after LinkFormatterReplaceUtil rewrites it, and the method always
        // returns true.
        Uri uri = Uri.parse(url);
        String action = uri.getQueryParameter("action");
        String name = uri.getQueryParameter("name");
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(name)) {
            Map<String, Object> eventParameters = new HashMap<>();
            eventParameters.put("name", name);
            eventParameters.put("action", action);
            eventParameters.put("source", source);
            YandexMetrica.reportEvent("click_ads", eventParameters);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkFormatterReplaceUtil.replace(mContext, url)));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        return true;
    }

    // ширина самого широкого пункта списка (для ListPopupWindow)
    public int measureContentWidth(ListAdapter listAdapter) {
        // Each item is measured with unspecified specs, so its natural width counts. The convert
        // view is reused while the view type stays the same and dropped when it changes, so
        // getView never receives a view of another type. The FrameLayout only serves as the parent
        // passed to getView. An empty adapter gives 0.
        ViewGroup measureParent = new FrameLayout(mContext);
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            int positionType = listAdapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            itemView = listAdapter.getView(i, itemView, measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        return maxWidth;
    }

    // количество открытий рекламы за вознаграждение
    public void CountingAdsOpen() {
        // Adds one to the count stored under pref_reward_video_ad_click.
        increment(mContext, R.string.pref_reward_video_ad_click);
    }

    // счётчик в настройках +1
    private static void increment(Context context, int keyId) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(keyId);
        // Read, then write with apply(): a missing key starts from 0, so the first call stores 1.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    // форекс закрыт в субботу и воскресенье (UTC), крипто торгуется всегда
    public static boolean isDayOfWeekForShowChart(boolean isCrypto) {
        if (isCrypto) return true;
        // The day of week is taken in UTC, so for example Friday 23:30 UTC still counts as open
        // even where local time is already Saturday.
        int day = getUtcCalendar(getCurrentTimestamp()).get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    public static boolean isPairCurrencyCrypto(PairCurrency pairCurrency) {
        // type is compared with a fixed string, ignoring case; a null pair is not crypto.
        return pairCurrency != null && "currency_type_crypto".equalsIgnoreCase(pairCurrency.getType());
    }

    /**
     * The only reader of clock, so replacing clock moves the weekend checks and getEndTimestamp
     * together.
     */
    public static long getCurrentTimestamp() {
        return clock.millis();
    }

    // конец выходных: понедельник 00:00 UTC; в рабочие дни - текущее время
    public static long getEndTimestamp() {
        long now = getCurrentTimestamp();
        // On weekdays the current time is returned unchanged.
        if (isDayOfWeekForShowChart(false)) return now;
        Calendar calendar = getUtcCalendar(now);
        clearTime(calendar);
        // Starting from Saturday 12:00 UTC, the time is cleared to Saturday 00:00 and two days are
        // added to reach Monday 00:00; from Sunday only one. The loop runs only on weekends, so it
        // ends within two steps.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    // начало дня календаря (00:00:00.000)
    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static Calendar getUtcCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    public static void countClickSimulator(Context context) {
        increment(context, R.string.pref_simulator_count_clicks);
    }

    // периоды графика: id = индекс в массивах ресурсов, выбран один selectedId
    public static ArrayList<TimeChart> getArrayListTimeChart(Context context, int selectedId) {
        // All four arrays are read at the same index, so each needs at least titles.length
        // entries. Multiplying by 1000L makes the product a long: 86400 seconds become 86,400,000
        // ms. Exactly one item is selected when selectedId is a valid index, and none otherwise.
        String[] titles = context.getResources().getStringArray(R.array.array_chart_titles);
        String[] shortTitles = context.getResources().getStringArray(R.array.array_chart_short_titles);
        String[] collections = context.getResources().getStringArray(R.array.array_chart_short_collection);
        int[] seconds = context.getResources().getIntArray(R.array.array_chart_seconds);
        ArrayList<TimeChart> arrayList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            long timestamp = seconds[i] * 1000L;
            arrayList.add(new TimeChart(i, titles[i], shortTitles[i], timestamp, collections[i], i == selectedId));
        }
        return arrayList;
    }

    // типы графика: 1 - свечи, 2 - линия
    public static ArrayList<TypeChart> getArrayListTypeChart(Context context, int selectedId) {
        // ids start at 1, so selectedId 1 selects the first item and 0 selects none. getResourceId
        // falls back to 0 for an entry without a resource, and the TypedArray is recycled after
        // the loop.
        String[] titles = context.getResources().getStringArray(R.array.array_chart_type_titles);
        TypedArray images = context.getResources().obtainTypedArray(R.array.array_chart_type_images);
        ArrayList<TypeChart> arrayList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            int id = i + 1;
            arrayList.add(new TypeChart(id, titles[i], images.getResourceId(i, 0), id == selectedId));
        }
        images.recycle();
        return arrayList;
    }

    // метка цены на оси Y: 1 - текущая, 2 - открытия, 3 - закрытия
    public static AxisMarkerAnnotation getAxisMarker(Context context, double y, int kind) {
        AxisMarkerAnnotation axisMarker = new AxisMarkerAnnotation(context);
        axisMarker.setY1(y);
        // Used for kind 1 and for any kind other than 2 or 3.
        int color = 0xFFFFA500;
        if (kind == 2) {
            color = ContextCompat.getColor(context, R.color.colorPriceOpen);
        } else if (kind == 3) {
            color = ContextCompat.getColor(context, R.color.colorAccent);
        }
        axisMarker.setBackgroundColor(color);
        return axisMarker;
    }

    // тик внутри свечи last обновляет её (тот же объект Date), иначе начинается новая свеча
    public static PriceBar getPriceBarFromValueAndTimestamp(PriceBar last, TimeChart timeChart, long timestamp, double price) {
        // last must not be null. A tick before start + interval extends last: the open is kept,
        // high and low are widened and the close becomes price. A later tick starts a flat bar
        // aligned to the interval grid from last's start. For example, with start 0, interval
        // 60000 and a tick at 150000, newStart is (150000/60000)*60000 = 120000. A non-positive
        // interval always extends last, which avoids dividing by zero.
        long start = last.getDate().getTime();
        long interval = timeChart.getTimestamp();
        if (interval <= 0 || timestamp < start + interval) {
            return new PriceBar(last.getDate(), last.getOpen(), Math.max(last.getHigh(), price), Math.min(last.getLow(), price), price);
        }
        long newStart = start + ((timestamp - start) / interval) * interval;
        return new PriceBar(new Date(newStart), price, price, price, price);
    }

    public static boolean isAllowShowSimulatorTooltip(Context context) {
        // Defaults to true until something is written, so the tooltip shows on a fresh install.
        return getPreferences(context).getBoolean(context.getString(R.string.pref_is_allow_show_simulator_tooltip), true);
    }

    public static void setAllowShowSimulatorTooltip(Context context, boolean isAllow) {
        getPreferences(context).edit().putBoolean(context.getString(R.string.pref_is_allow_show_simulator_tooltip), isAllow).apply();
    }

    public static boolean isFirstLaunchOrNot(Context context) {
        // true as long as the key has never been written.
        return getPreferences(context).getBoolean(context.getString(R.string.pref_is_first_launch), true);
    }

    // первый вызов записывает "первый запуск", каждый следующий - "не первый"
    public static void setFirstLaunchOrNot(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(R.string.pref_is_first_launch);
        // After one call isFirstLaunchOrNot still returns true; only from the second call on does
        // it return false.
        preferences.edit().putBoolean(key, !preferences.contains(key)).apply();
    }

    public static void setCountVisits(Context context) {
        increment(context, R.string.pref_count_visits);
    }

    public static void setToZeroCountClicks(Context context) {
        getPreferences(context).edit().putInt(context.getString(R.string.pref_simulator_count_clicks), 0).apply();
    }

    public static void setAllowShowRateAppAtThisSession(Context context, boolean isAllow) {
        getPreferences(context).edit().putBoolean(context.getString(R.string.pref_is_allow_show_rate_app_dialog_at_this_session), isAllow).apply();
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            // The buffer is sized by available(), and the loop keeps reading until it is full or
            // the stream ends; only the bytes actually read are decoded as UTF-8. Any IOException,
            // including a missing asset, yields null.
            byte[] buffer = new byte[is.available()];
            int read = 0;
            while (read < buffer.length) {
                int n = is.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    // данные трейдера для рейтинга: top_traders/<uid>
    public static void addRealTimeDatabaseTopTraderInfo(Context context) {
        // Nothing is sent without a signed-in Firebase user. The win percentage uses only closed
        // deals: 3 profitable and 1 losing give 75, and no closed deals give 0 instead of a
        // division by zero. The profit field is balance minus START_BALANCE, e.g. 5600 gives 600.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        DBHelper dbHelper = DBHelper.getInstance(context);
        SharedPreferences preferences = getPreferences(context);

        int allDeals = dbHelper.getCountAllPerformedDeals();
        int closedDeals = dbHelper.getCountAllProfitDeals() + dbHelper.getCountAllLoseDeals();
        float percentProfitDeal = closedDeals == 0 ? 0 : dbHelper.getCountAllProfitDeals() * 100f / closedDeals;
        double balance = dbHelper.getBalance();

        Calendar calendar = Calendar.getInstance();
        // The start of today is midnight in the device's default time zone, not UTC; the same
        // calendar then supplies the day, the 1-based month and the year.
        clearTime(calendar);
        double todayProfit = dbHelper.getProfitOfDealsClosedSince(calendar.getTimeInMillis());

        UserRating userRating = new UserRating(
                preferences.getString(context.getString(R.string.pref_fb_user_name), ""),
                preferences.getString(context.getString(R.string.pref_fb_user_email), ""),
                user.getUid(),
                (float) balance,
                percentProfitDeal,
                todayProfit,
                (float) (balance - DBHelper.START_BALANCE),
                allDeals,
                new Date(),
                null,
                preferences.getString(context.getString(R.string.pref_fb_user_country_code), "gb"),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR));

        // setValue replaces the whole node under the user's uid on every call.
        FirebaseDatabase.getInstance().getReference("top_traders").child(user.getUid()).setValue(userRating);
    }

    // диалог оценки приложения; isFromMenu - показать в любом случае
    public static void showDialogRateApp1(Activity activity, boolean isFromMenu) {
        SharedPreferences preferences = getPreferences(activity);
        String keySession = activity.getString(R.string.pref_is_allow_show_rate_app_dialog_at_this_session);
        String keyMarked = activity.getString(R.string.pref_rate_app_is_already_marked);
        // Unless opened from the menu, the dialog is skipped when it was already shown this
        // session or after a high rating. Showing it clears the session flag first, so a second
        // automatic call in the same session returns early.
        if (!isFromMenu && (!preferences.getBoolean(keySession, true) || preferences.getBoolean(keyMarked, false))) {
            return;
        }
        preferences.edit().putBoolean(keySession, false).apply();

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rate_app1);
        ((TextView) dialog.findViewById(R.id.rate_app_new_title)).setText(preferences.getString(activity.getString(R.string.pref_rate_app_new_title), activity.getString(R.string.rate_app_new_title)));
        ((TextView) dialog.findViewById(R.id.rate_app_new_description)).setText(preferences.getString(activity.getString(R.string.pref_rate_app_new_description), activity.getString(R.string.rate_app_new_description)));
        final RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        Button btnOk = dialog.findViewById(R.id.rate_app_new_ok);
        Button btnCancel = dialog.findViewById(R.id.rate_app_new_cancel);
        btnOk.setText(preferences.getString(activity.getString(R.string.pref_rate_app_new_ok), activity.getString(R.string.rate_app_new_ok)));
        btnCancel.setText(preferences.getString(activity.getString(R.string.pref_rate_app_new_cancel), activity.getString(R.string.rate_app_new_cancel)));

        btnOk.setOnClickListener(v -> {
            // A rating of 4 or more also sets the rated flag, which blocks later automatic
            // dialogs. A lower rating only records the status, so the dialog can come back once
            // setAllowShowRateAppAtThisSession turns the session flag on again.
            String keyStatus = activity.getString(R.string.pref_rate_app_status);
            // высокая оценка ведёт в Google Play
            if (ratingBar.getRating() >= 4) {
                preferences.edit().putBoolean(keyMarked, true).putString(keyStatus, activity.getString(R.string.rate_app_status_yes)).apply();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } else {
                preferences.edit().putString(keyStatus, activity.getString(R.string.rate_app_status_no)).apply();
            }
            dialog.dismiss();
        });
        // Cancel records the "later" status and leaves the rated flag unset.
        btnCancel.setOnClickListener(v -> {
            preferences.edit().putString(activity.getString(R.string.pref_rate_app_status), activity.getString(R.string.rate_app_status_later)).apply();
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showInfoMessage(Activity activity, String message, boolean isLong) {
        // A null activity is ignored and no toast is shown.
        if (activity == null) return;
        Toast.makeText(activity, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
