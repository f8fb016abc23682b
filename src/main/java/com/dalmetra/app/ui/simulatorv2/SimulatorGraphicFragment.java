/*
 * Shows the trading simulator's chart screen. It picks a currency pair from the arguments, the
 * saved index or the tutorial rules, loads that pair's price history, and draws it as candlesticks
 * or a line on an IxveVioSurface. Forex history comes from the Firestore "candles" collections and
 * crypto history from HistoricalDataPrice with a Volley callback. Live ticks arrive as local
 * broadcasts that are registered in onResume and removed in onPause; each tick passes through
 * processWithDynamicData into addDynamicDataCandleStick or addDynamicDataLineChart. Those methods
 * share priceSeries, arrayListLineChartData, the last-point fields and mCurrentPrice with the
 * history loaders, so ticks are dropped until a full chart with axes has been drawn. On days when
 * Util.isDayOfWeekForShowChart rejects the pair, showWeekendLayout replaces the chart with a web
 * page and a countdown that reloads the chart when it ends.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.modifiers.AxisDragModifierBase;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.XAxisDragModifier;
import com.ixvevio.charting.modifiers.ZoomPanModifier;
import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.DataRangeChangeListener;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.RangeBase;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.dalmetra.app.AppController;
import com.dalmetra.app.Consts;
import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.adapter.ListFavoritesPairCurrency;
import com.dalmetra.app.adapter.PopupMenuTimeChartAdapter;
import com.dalmetra.app.adapter.PopupMenuTypeChartAdapter;
import com.dalmetra.app.databinding.FragmentSimulatorGraphicV2Binding;
import com.dalmetra.app.listener.VolleyCallback;
import com.dalmetra.app.model.HistoricalDataPrice;
import com.dalmetra.app.model.LineChartData;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.model.TimeChart;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.model.TypeChart;
import com.dalmetra.app.model.ixvevio.MovingAverage;
import com.dalmetra.app.model.ixvevio.PriceBar;
import com.dalmetra.app.model.ixvevio.PriceSeries;
import com.dalmetra.app.ui.dialog.SimulatorChoosePairCurrencyDialog;
import com.dalmetra.app.util.CustomDateLabelFormatter;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;
import com.dalmetra.app.util.ads.Ads;
import com.dalmetra.app.util.ads.banner.SetupNativeBanner;
import com.dalmetra.app.util.ads.reward.RewardedAdHolder;
import com.yandex.metrica.YandexMetrica;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call to the host casts getActivity() to SimulatorActivity: the toolbar title, the deal
 * screen, the tutorials and the balance. This fragment therefore only works inside that activity.
 * The state is rebuilt in onCreateView, and the first chart is drawn from onResume.
 */
public class SimulatorGraphicFragment extends Fragment {

    /**
     * Full pair list from DBHelper. Its PairCurrency objects are also placed in
     * arrayListFavoritePairCurrency and are compared with == in several places, so the selection
     * and the favourites only line up while the same instances are kept.
     */
    private ArrayList<PairCurrency> arrayListPairCurrency = new ArrayList<>();
    /**
     * Forex and crypto subsets, loaded once the pair is fixed in onCreateView. Here they only
     * receive selection flags from setArrayListNewCurrency.
     */
    private ArrayList<PairCurrency> arrayListPairCurrencyForex = new ArrayList<>();
    private ArrayList<PairCurrency> arrayListPairCurrencyCrypto = new ArrayList<>();
    /**
     * Favourite pairs in the order shown by the horizontal strip. Adapter positions coming back
     * from ListFavoritesPairCurrency index this list, and every change to it is followed by
     * notifyDataSetChanged and a visibility check of linFavorites.
     */
    private ArrayList<PairCurrency> arrayListFavoritePairCurrency = new ArrayList<>();
    /**
     * Items shown by the period and type popups. The adapters hold these same lists, so selection
     * flags rewritten by setCurrentTimeChart and setCurrentTypeChart appear once the adapter is
     * notified.
     */
    private ArrayList<TimeChart> arrayListTimeChart = new ArrayList<>();
    private ArrayList<TypeChart> arrayListTypeChart = new ArrayList<>();


    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private SharedPreferences mSharedPreferences;

    /**
     * The period's collection name chooses the history collection, the axis label format and the
     * zoom limits. It must be set before any chart method runs, which onCreateView does from the
     * stored id.
     */
    private TimeChart mSelectedTimeChart;
    /**
     * Id 1 draws candlesticks and id 2 a line. The history loaders and processWithDynamicData
     * branch on this id and draw nothing for any other id.
     */
    private TypeChart mSelectedTypeChart;
    private PairCurrency mSelectedPairCurrency;

    /**
     * Tutorial texts for tooltip targets 5 to 8. They are read from shared preferences, with the
     * string resources as fallback, and used by setTooltipForFragment.
     */
    private String mTooltip5;
    private String mTooltip6;
    private String mTooltip7;
    private String mTooltip8;

    /**
     * Ids of the chosen period and chart type. They are written to preferences on every change and
     * read back with a default of 1.
     */
    private int mCurrentTimeChart = 0;
    private int mCurrentTypeChart = 0;


    private final MovingAverage sma50 = new MovingAverage(50);


    private ListFavoritesPairCurrency listFavoritesPairCurrency;
    private WebView webView;
    private ListPopupWindow popupWindowTypeChart;
    private ListPopupWindow popupWindowTimeChart;
    private PopupMenuTypeChartAdapter popupMenuAdapterTypeChart;
    private PopupMenuTimeChartAdapter popupMenuAdapterTime;
    private TextView textTimeChart;
    private ImageView imageTypeChart;
    private LinearLayout linOpenDeal;
    private TextView textDealUp;
    private TextView textDealDown;
    private ImageView imageDealDown;
    private ImageView imageDealUp;
    private LinearLayout linCurrentInfoAboutPrice;
    private LinearLayout linTimerWeekend;
    private LinearLayout linFavorites;
    private RecyclerView recyclerViewFavorites;
    private LinearLayout linCurrency;
    private LinearLayout linTypeChart;
    private LinearLayout linTimeChart;
    /**
     * Latest known price. The value 0 means none yet, and the percentage methods treat 0 as
     * missing. The deal buttons pass on whatever value is held at the moment of the click.
     */
    private double mCurrentPrice = 0;
    private SwitchCompat switchProfitStopLoss;
    private TextView textCurrentPrice;
    private TextView textCurrency;
    private TextView textLowPrice;
    private TextView textHighPrice;
    private RelativeLayout relativeDealOnUp;
    private RelativeLayout relativeDealOnDown;
    private TextView textGetExtraBonus;
    private ProgressBar progressBarBonus;
    /**
     * Padding of linGetExtraBonus, captured once before any background swap. setBackgroundResource
     * can replace a view's padding with the drawable's own, so both bonus states reapply these
     * saved values.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private LinearLayout linGetExtraBonus;
    private ImageView imageViewBonus;
    private TextView textTimerWeekend;
    private TextView textCurrencyBig;
    private TextView textPercentOfDay;
    private ProgressBar progressBar;

    /**
     * Timestamp of the latest tick. It is used directly as milliseconds when line points are
     * built, unlike the stored X values, which are seconds.
     */
    private long mCurrentTimestamp = 0;

    private boolean isChartAlreadyShown = false;

    /**
     * Set by either history loader on success and read once by the 15 second check. Nothing in
     * this class resets it to false.
     */
    private boolean isDataForChartLoadSuccess = false;

    private long mStartTimestamp = 0;

    /**
     * Pair passed under the "pair_currency" argument. When present it takes precedence over the
     * saved index and prevents the deal-count tutorials from opening.
     */
    private PairCurrency mPairCurrencyFromBundle = null;

    /**
     * Today's high and low from the newest daily candle. setHighLowPercentToday widens them with
     * each new price.
     */
    private double mPriceHighToday = 0;
    private double mPriceLowToday = 0;

    /**
     * Line price of the previous daily candle, which is the base of the day-change percentage.
     */
    private double mPriceYesterday = 0;

    private LinearLayout linLoaderAds;
    private FrameLayout frameLayout;
    private UnifiedNativeAd nativeAd;

    /**
     * History kept both as line points and as price bars. The loaders refill both together, and
     * the live path requires them to be non-empty before it appends anything.
     */
    private ArrayList<LineChartData> arrayListLineChartData = new ArrayList<>();
    PriceSeries priceSeries = new PriceSeries();

    /**
     * Last point drawn in each chart form. The live path compares each new tick against it and
     * replaces it after every update.
     */
    private LineChartData lastPriceLineChart;
    PriceBar lastPriceCandleStick;


    IxveVioBuilder ixveVioBuilder = IxveVioBuilder.instance();

    /**
     * Series attached to the current renderable series; live updates write into them. They must be
     * the ones created by the latest showLineChart or showCandleStickChart call, or ticks land in
     * a series that is no longer drawn.
     */
    private IXyDataSeries<Date, Double> dataSeriesLineChart;
    private IOhlcDataSeries<Date, Double> dataSeriesCandleStick;
    private IxveVioSurface ixveVioSurface;

    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause, so ticks are
     * only handled while the fragment is resumed.
     */
    private BroadcastReceiver mReceiver;
    private ListenerRegistration listenerDynamicDataCandleStick;
    /**
     * The only running weekend countdown. showWeekendLayout cancels the previous one before
     * starting another, and onPause cancels it too.
     */
    private CountDownTimer weekendTimer;


    public SimulatorGraphicFragment() {
        // Required empty public constructor
    }


    /**
     * Returns the index of the first pair whose two currency codes match, ignoring case. With no
     * match it returns 0, so callers silently get the first pair. For the list [EUR/USD, BTC/USD],
     * "btc","usd" gives 1, while "XRP","USD" gives 0.
     */
    public int findCurrencyByParams(ArrayList<PairCurrency> list, String firstCurrency, String secondCurrency) {

        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            PairCurrency pairCurrency = list.get(i);
            if (pairCurrency.getFirstCurrency().equalsIgnoreCase(firstCurrency) && pairCurrency.getSecondCurrency().equalsIgnoreCase(secondCurrency)) {
                index = i;
                break;
            }

        }

        return index;
    }

    /**
     * Resets today's figures and blanks their labels, then reads the two newest daily candles
     * asynchronously to refill mPriceHighToday, mPriceLowToday and mPriceYesterday. It sets no
     * label itself; the figures appear on the next price update through updateCurrentPrice.
     */
    private void getAdditionalInfoForPairCurrency() {

        // Zeroing high, low and current price makes the guard in setHighLowPercentToday skip
        // drawing until the new pair's figures and a fresh price have arrived.
        mPriceHighToday = 0;
        mPriceLowToday = 0;
        mCurrentPrice = 0;
        textCurrentPrice.setText("-");
        textLowPrice.setText("");
        textHighPrice.setText("");
        textPercentOfDay.setText("");

        final String firstCurrency = mSelectedPairCurrency.getFirstCurrency();
        final String secondCurrency = mSelectedPairCurrency.getSecondCurrency();
        final String time = "1day";

        // The document key is FIRST, then the splitter string resource, then SECOND. The broadcast
        // receiver and the forex loader build the same key, so all three must stay in step.
        final String collectionNameShort = firstCurrency + getString(R.string.simulator_pair_currency_splitter) + secondCurrency;

        // Candles are read from the Firebase app registered under the name "secondary".
        // FirebaseApp.getInstance throws if that app has not been initialised before this call.
        FirebaseApp secondaryApp = FirebaseApp.getInstance("secondary");
        FirebaseFirestore db = FirebaseFirestore.getInstance(secondaryApp);

        final int limit = 2;
        CollectionReference collectionReference = db.collection("candles").document(collectionNameShort).collection(time);

        // Sorting X in descending order with a limit of 2 returns today's candle first and
        // yesterday's second. If only one document exists, mPriceYesterday keeps whatever value it
        // had before.
        collectionReference
                .orderBy("X", Query.Direction.DESCENDING)
                .limit(limit)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // Only a successful query is handled. On failure the values zeroed above
                        // stay 0, and the percentage guards keep skipping.
                        if (task.isSuccessful()) {

                            int i = 0;
                            for (DocumentSnapshot document : task.getResult()) {

                                // X is unboxed as a long, so it must be stored as a whole number
                                // of seconds. It is scaled by 1000 only because Date expects
                                // milliseconds.
                                long timestamp = (long) document.get("X");
                                Date date = new Date(timestamp * 1000);


                                SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

                                // Y holds open, high, low, close and a line price, in that order.
                                // Each value is rounded to 5 decimals half up, so 1.234565 becomes
                                // 1.23457.
                                ArrayList<Double> arr = (ArrayList<Double>) document.get("Y");

                                BigDecimal bigOpen = BigDecimal.valueOf(arr.get(0));
                                double open = bigOpen.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                BigDecimal bigHigh = BigDecimal.valueOf(arr.get(1));
                                double high = bigHigh.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                BigDecimal bigLow = BigDecimal.valueOf(arr.get(2));
                                double low = bigLow.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                BigDecimal bigClose = BigDecimal.valueOf(arr.get(3));
                                double close = bigClose.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                // Index 4 is the line price, the value the line chart draws. Only
                                // yesterday's line price is kept.
                                BigDecimal bigLinePrice = BigDecimal.valueOf(arr.get(4));
                                double linePrice = bigLinePrice.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                // i counts documents in result order: 0 is the newest day and 1
                                // the day before.
                                if (i == 0) {
                                    mPriceHighToday = high;
                                    mPriceLowToday = low;
                                } else if (i == 1) {
                                    mPriceYesterday = linePrice;
                                }

                                i++;

                            }

                        }
                    }
                });

    }

    /**
     * Shows the pair as FIRST/SECOND in the small label, the toolbar and the large label, then
     * refreshes today's figures. Call it after mSelectedPairCurrency has been changed.
     */
    private void choosePairCurrency() {

        String first = mSelectedPairCurrency.getFirstCurrency();
        String second = mSelectedPairCurrency.getSecondCurrency();
        String firstAndSecond = first + "/" + second;

        textCurrency.setText(firstAndSecond);

        ((SimulatorActivity) getActivity()).setCurrencyTitleToolbar(firstAndSecond);

        textCurrencyBig.setText(firstAndSecond);

        getAdditionalInfoForPairCurrency();
    }


    /**
     * The arguments bundle is created empty, so mPairCurrencyFromBundle stays null unless a caller
     * adds a "pair_currency" parcelable to it.
     */
    public static SimulatorGraphicFragment newInstance() {

        SimulatorGraphicFragment fragment = new SimulatorGraphicFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Picks the pair, restores the period and the type, and wires every listener and the broadcast
     * receiver. It loads no history itself; onResume does that after registering the receiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        FragmentSimulatorGraphicV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_graphic_v2, container, false);
        View view = binding.getRoot();

        Translate translate = new Translate(getActivity());
        binding.setTranslate(translate);


        // The null check only matters when the fragment was created without newInstance.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPairCurrencyFromBundle = arguments.getParcelable("pair_currency");
        }


        mStartTimestamp = Calendar.getInstance().getTimeInMillis();


        // DBHelper comes from its shared instance, and every database read and write below goes
        // through it.
        dbHelper = DBHelper.getInstance(getActivity());
        db = dbHelper.getWritableDatabase();


        // Read before the pair is chosen, so the deal-count tutorials further down only run when
        // this flag allows tooltips.
        boolean isAllow = Util.isAllowShowSimulatorTooltip(getActivity());

        // The same preferences file is opened again later to read the selected pair index and the
        // bonus text.
        mSharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name), Context.MODE_PRIVATE);

        mTooltip5 = mSharedPreferences.getString(getString(R.string.pref_simulator_tooltip5), getString(R.string.simulator_tooltip5));
        mTooltip6 = mSharedPreferences.getString(getString(R.string.pref_simulator_tooltip6), getString(R.string.simulator_tooltip6));
        mTooltip7 = mSharedPreferences.getString(getString(R.string.pref_simulator_tooltip7), getString(R.string.simulator_tooltip7));
        mTooltip8 = mSharedPreferences.getString(getString(R.string.pref_simulator_tooltip8), getString(R.string.simulator_tooltip8));

        // The default of 1 applies on first launch. A stored period id beyond the list is
        // corrected further down.
        mCurrentTimeChart = mSharedPreferences.getInt(getActivity().getString(R.string.current_time_chart), 1);
        mCurrentTypeChart = mSharedPreferences.getInt(getActivity().getString(R.string.current_type_chart), 1);

        frameLayout = view.findViewById(R.id.fl_adplaceholder);
        linLoaderAds = view.findViewById(R.id.linLoaderAds);
        // adsBanner writes into frameLayout and linLoaderAds from its callback, so both fields
        // must be assigned before this call.
        adsBanner();


        linCurrentInfoAboutPrice = view.findViewById(R.id.linCurrentInfoAboutPrice);

        textTimerWeekend = view.findViewById(R.id.textTimerWeekend);
        linTimerWeekend = view.findViewById(R.id.linTimerWeekend);
        webView = view.findViewById(R.id.webView);


        textDealDown = view.findViewById(R.id.textDealDown);
        textDealUp = view.findViewById(R.id.textDealUp);
        imageDealDown = view.findViewById(R.id.imageDealDown);
        imageDealUp = view.findViewById(R.id.imageDealUp);

        ixveVioSurface = view.findViewById(R.id.ixveVioSurface);
        switchProfitStopLoss = view.findViewById(R.id.switchProfitStopLoss);
        progressBar = view.findViewById(R.id.progressBar);

        linCurrency = view.findViewById(R.id.linCurrency);
        linTypeChart = view.findViewById(R.id.linTypeChart);
        linTimeChart = view.findViewById(R.id.linTimeChart);

        linFavorites = view.findViewById(R.id.linFavorites);
        recyclerViewFavorites = view.findViewById(R.id.recyclerViewFavorites);

        imageTypeChart = view.findViewById(R.id.imageTypeChart);
        textTimeChart = view.findViewById(R.id.textTimeChart);

        linOpenDeal = view.findViewById(R.id.linOpenDeal);

        textCurrency = view.findViewById(R.id.textCurrency);
        textCurrencyBig = view.findViewById(R.id.textCurrencyBig);
        textCurrentPrice = view.findViewById(R.id.textCurrentPrice);
        textPercentOfDay = view.findViewById(R.id.textPercentOfDay);
        textLowPrice = view.findViewById(R.id.textLowPrice);
        textHighPrice = view.findViewById(R.id.textHighPrice);

        relativeDealOnUp = view.findViewById(R.id.relativeDealOnUp);
        relativeDealOnDown = view.findViewById(R.id.relativeDealOnDown);


        linGetExtraBonus = view.findViewById(R.id.linGetExtraBonus);
        progressBarBonus = view.findViewById(R.id.progressBarBonus);

        imageViewBonus = view.findViewById(R.id.imageViewBonus);
        textGetExtraBonus = view.findViewById(R.id.textGetExtraBonus);

        paddingLeft = linGetExtraBonus.getPaddingLeft();
        paddingTop = linGetExtraBonus.getPaddingTop();
        paddingRight = linGetExtraBonus.getPaddingRight();
        paddingBottom = linGetExtraBonus.getPaddingBottom();

        // The bonus button starts in the loading look until the rewarded ad state, observed
        // further down, reports Ready.
        setBonusUILoading();


        Util util = new Util(getActivity());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        int selectedPairCurrency = sharedPreferences
                .getInt(
                        getString(R.string.pref_selected_pair_currency_index),
                        0);

        // The {money} placeholder is replaced with 300, the amount setAdditionalBonus credits. The
        // text and the credit only agree while both use the same number.
        String preferenceSimulatorNotification = sharedPreferences.getString(getString(R.string.pref_notification_bonus_get_extra_bonus_on_chart), getString(R.string.notification_bonus_get_extra_bonus_on_chart));
        String newString = preferenceSimulatorNotification.replace("{money}", String.valueOf(300));

        textGetExtraBonus.setText(newString);

        // The saved index is also passed to DBHelper. It must lie within the returned list,
        // because it is used with get further down.
        arrayListPairCurrency = dbHelper.getArrayListPairCurrency(selectedPairCurrency);


        if (mPairCurrencyFromBundle != null) {
            mSelectedPairCurrency = mPairCurrencyFromBundle;
            for (int i = 0; i < arrayListPairCurrency.size(); i++) {
                PairCurrency pairCurrency = arrayListPairCurrency.get(i);
                // The bundle pair is compared with ==, so the index is only saved when the bundle
                // object is one of the list's own instances. Otherwise the saved index stays as it
                // was.
                if (mPairCurrencyFromBundle == pairCurrency) {
                    sharedPreferences
                            .edit()
                            .putInt(getString(R.string.pref_selected_pair_currency_index), i)
                            .apply();
                    break;
                }

            }

        } else {
            mSelectedPairCurrency = arrayListPairCurrency.get(selectedPairCurrency);
            boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
            // When Util.isDayOfWeekForShowChart rejects the saved pair's kind today, the first
            // crypto pair in the list is chosen instead. If the list has no crypto pair, the saved
            // one stays.
            if (!Util.isDayOfWeekForShowChart(isCrypto)) {
                for (PairCurrency pairCurrency : arrayListPairCurrency) {
                    if (pairCurrency.getType().equalsIgnoreCase("currency_type_crypto")) {
                        mSelectedPairCurrency = pairCurrency;
                        break;
                    }
                }
            }
        }


        //в зависимости от количества открытых сделок - показать тултипы
        if (isAllow) {
            // Tutorial dialogs are only opened when no pair was passed in. The number of performed
            // deals picks the tutorial step and may override the pair chosen above.
            if (mPairCurrencyFromBundle == null) {

                int countAllPerformedDeals = dbHelper.getCountAllPerformedDeals();

                if (countAllPerformedDeals == 0) {


                    // With no deals yet, the first open-deal step is shown for the pair chosen
                    // above.
                    showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL1, mSelectedPairCurrency);

                } else if (countAllPerformedDeals == 1) {

                    // With one deal, the selection switches to BTC/USD. If that pair is missing,
                    // it becomes the first pair, because findCurrencyByParams returns 0 without a
                    // match.
                    int index = findCurrencyByParams(arrayListPairCurrency, "BTC", "USD");
                    mSelectedPairCurrency = arrayListPairCurrency.get(index);

                    showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL2, mSelectedPairCurrency);
                } else if (countAllPerformedDeals == 2) {
                    // With two deals the pair is ETH/USD, or GBP/USD when the non-crypto schedule
                    // allows a chart today.
                    String coin1 = "ETH";

                    boolean isDayOfWeekForShowChart = Util.isDayOfWeekForShowChart(false);
                    if (isDayOfWeekForShowChart) {
                        coin1 = "GBP";
                    }

                    String coin2 = "USD";
                    int index = findCurrencyByParams(arrayListPairCurrency, coin1, coin2);

                    mSelectedPairCurrency = arrayListPairCurrency.get(index);
                    showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL3, mSelectedPairCurrency);
                }
            }
        }


        // This call also marks mSelectedPairCurrency as selected in the full list, so it must run
        // after the final choice of pair above.
        arrayListFavoritePairCurrency = getArrayListFavoritePairCurrency(arrayListPairCurrency, mSelectedPairCurrency);

        listFavoritesPairCurrency = new ListFavoritesPairCurrency(getActivity(), arrayListFavoritePairCurrency, this);


        // The favourites strip is horizontal, has dividers between items, and uses a
        // LinearSnapHelper so that a fling settles on a single item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFavorites.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), layoutManager.getOrientation());

        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_favorites_pair_currency));

        recyclerViewFavorites.addItemDecoration(dividerItemDecoration);


        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();

        linearSnapHelper.attachToRecyclerView(recyclerViewFavorites);


        recyclerViewFavorites.setAdapter(listFavoritesPairCurrency);


        // The strip is hidden when there are no favourites. Every insert and remove method repeats
        // this check.
        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }


        // If the stored period id is not below the list size, it falls back to 0 and the list is
        // rebuilt so its selection flag matches the corrected id.
        arrayListTimeChart = Util.getArrayListTimeChart(getActivity(), mCurrentTimeChart);
        if (mCurrentTimeChart >= arrayListTimeChart.size()) {
            mCurrentTimeChart = 0;
            arrayListTimeChart = Util.getArrayListTimeChart(getActivity(), mCurrentTimeChart);
        }
        // false skips refreshing the popup adapter, which is only created further down; true here
        // would reach a null adapter. The period id is still written to preferences.
        for (TimeChart timeChart : arrayListTimeChart) {
            if (timeChart.isSelected()) {
                //установка периода графика
                setCurrentTimeChart(timeChart, false);
            }
        }

        // setCurrentTypeChart must run for one selected item here, because the history loaders
        // read mSelectedTypeChart.getId() without a null check.
        arrayListTypeChart = Util.getArrayListTypeChart(getActivity(), mCurrentTypeChart);
        for (TypeChart typeChart : arrayListTypeChart) {
            if (typeChart.isSelected()) {
                //установка типа графика
                setCurrentTypeChart(typeChart, false);
            }
        }


        //СТОИТ ФИКС ПАРА ВАЛЮТ ИЗ СПИСКА
        choosePairCurrency();


        //ВСЕ ПАРЫ ВАЛЮТ ДЛЯ ПОПАПА с (ФОРЕКС)
        arrayListPairCurrencyForex = dbHelper.getArrayListPairCurrencyByType(mSelectedPairCurrency, "currency_type_forex");

        //ВСЕ ПАРЫ ВАЛЮТ ДЛЯ ПОПАПА с (КРИПТО)
        arrayListPairCurrencyCrypto = dbHelper.getArrayListPairCurrencyByType(mSelectedPairCurrency, "currency_type_crypto");


        // The 15 second load check is only armed when a chart is expected today.
        boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
        if (Util.isDayOfWeekForShowChart(isCrypto)) {
            startTimerForCheckTimeLoadChart();
        }


        // Both deal buttons pass the direction, the pair, the period and the current mCurrentPrice
        // to the activity. While the weekend layout is shown, the buttons are disabled.
        relativeDealOnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.countClickSimulator(getActivity());

                ((SimulatorActivity) getActivity()).openFragmentOpenDeal(
                        "down",
                        mSelectedPairCurrency,
                        mSelectedTimeChart,
                        mCurrentPrice
                );
            }
        });

        relativeDealOnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.countClickSimulator(getActivity());

                ((SimulatorActivity) getActivity()).openFragmentOpenDeal(
                        "up",
                        mSelectedPairCurrency,
                        mSelectedTimeChart,
                        mCurrentPrice
                );

            }
        });


        // Keeps the bonus button in step with the shared rewarded ad loader for as long as the
        // view lives.
        SimulatorActivity.rewardAdLoader.state.observe(getViewLifecycleOwner(), state -> {
            if (state == RewardedAdHolder.State.Ready)
                setBonusUILoaded();
            else
                setBonusUILoading();
        });

        // Showing the ad requires a ready ad. A completed reward credits the bonus, while a close
        // without reward shows the error message. Tapping before the ad is ready only shows an
        // info message.
        linGetExtraBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                var loader = SimulatorActivity.rewardAdLoader;
                if (loader.isReady())
                    loader.show(getViewLifecycleOwner(),
                            rewarded -> { if (rewarded) {
                                new Util(getActivity()).CountingAdsOpen();
                                Log.d("adslogs-open", "onRewarded");
                                setAdditionalBonus();
                            } else
                            Util.showInfoMessage(getActivity(), getString(R.string.Error), true);
                            });
                else {
                    var message = getString(R.string.simulator_bonus_get_extra_bonus_on_chart_info);
                    Util.showInfoMessage(getActivity(), message, true);
                }
            }
        });


        // Opens the pair chooser dialog; the chosen pair comes back through onActivityResult.
        linCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any earlier "dialog" fragment is removed in the same transaction, so only one
                // chooser exists. The back stack entry lets Back close it.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                // Находим фрагмент диалога, который мы показываем ранее.
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    // Убираем его.
                    ft.remove(prev);
                }

                ft.addToBackStack(null);

                SimulatorChoosePairCurrencyDialog f = SimulatorChoosePairCurrencyDialog.newInstance(
                        mSelectedPairCurrency.getType(),
                        mSelectedPairCurrency
                );

                f.setCancelable(true);
                // Request code 512 is passed to the dialog. onActivityResult does not check it and
                // reacts to result codes only.
                f.setTargetFragment(SimulatorGraphicFragment.this, 512);
                f.show(ft, "dialog");
            }

        });


        // Each popup is anchored under its button and takes the width measured from its adapter's
        // items.
        popupWindowTypeChart = new ListPopupWindow(getActivity());
        popupMenuAdapterTypeChart = new PopupMenuTypeChartAdapter(getActivity(), arrayListTypeChart);
        popupWindowTypeChart.setAnchorView(linTypeChart);
        popupWindowTypeChart.setAdapter(popupMenuAdapterTypeChart);

        int mContentWidth = util.measureContentWidth(popupMenuAdapterTypeChart);
        popupWindowTypeChart.setContentWidth(mContentWidth);

        popupWindowTypeChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                TypeChart typeChart = arrayListTypeChart.get(i);

                // The tapped item is compared by reference with the current selection. Choosing
                // the current item only closes the popup.
                if (mSelectedTypeChart != typeChart) {

                    // Reports an analytics label for the two known type ids; any other id is
                    // applied without an event.
                    if (typeChart.getId() == 1) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("Graph_type", "candlestick");
                        YandexMetrica.reportEvent("UI_clicks_Graph", params);
                    } else if (typeChart.getId() == 2) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("Graph_type", "line");
                        YandexMetrica.reportEvent("UI_clicks_Graph", params);
                    }

                    // true refreshes the popup's selection marks. The chart is then rebuilt from
                    // scratch for the new type, or the weekend layout is shown.
                    setCurrentTypeChart(typeChart, true);


                    boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
                    if (Util.isDayOfWeekForShowChart(isCrypto)) {
                        showHistoricalChart();
                    } else {
                        showWeekendLayout();
                    }
                }
                // The popup closes in every case, including when the selection is unchanged.
                popupWindowTypeChart.dismiss();
            }
        });

        // Tapping the type button counts as a simulator click before the popup opens.
        linTypeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.countClickSimulator(getActivity());

                popupWindowTypeChart.show();
            }
        });


        popupWindowTimeChart = new ListPopupWindow(getActivity());
        popupMenuAdapterTime = new PopupMenuTimeChartAdapter(getActivity(), arrayListTimeChart);
        popupWindowTimeChart.setAnchorView(linTimeChart);
        popupWindowTimeChart.setAdapter(popupMenuAdapterTime);

        int mContentWidthTime = util.measureContentWidth(popupMenuAdapterTime);
        popupWindowTimeChart.setContentWidth(mContentWidthTime);
        // Follows the same flow as the type popup: an event with the period's short title, the new
        // period saved, then a full reload. A full reload is needed because the history collection
        // depends on the period.
        popupWindowTimeChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // выбор другого период графика
                TimeChart timeChart = arrayListTimeChart.get(i);

                if (mSelectedTimeChart != timeChart) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("Graph_time", timeChart.getShortTitle());
                    YandexMetrica.reportEvent("UI_clicks_Graph", params);

                    //установка периода графика
                    setCurrentTimeChart(timeChart, true);

                    //показ графика (по времени обновления или показ выходного дня)

                    boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
                    if (Util.isDayOfWeekForShowChart(isCrypto)) {
                        showHistoricalChart();
                    } else {
                        showWeekendLayout();
                    }

                }

                popupWindowTimeChart.dismiss();
            }
        });

        linTimeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.countClickSimulator(getActivity());

                popupWindowTimeChart.show();

            }
        });


        // Handles live price broadcasts. A tick is ignored unless today is a chart day and the
        // intent's pair key matches the selected pair's key, ignoring case. On a non-chart day,
        // each tick switches the screen to the weekend layout.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //если не выходной день то построить график

                boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
                if (Util.isDayOfWeekForShowChart(isCrypto)) {

                    final String first = mSelectedPairCurrency.getFirstCurrency();
                    final String second = mSelectedPairCurrency.getSecondCurrency();
                    // The key is built like the Firestore document name, so the sender must use
                    // the same splitter string.
                    final String pairCurrency = first + getString(R.string.simulator_pair_currency_splitter) + second;

                    final String pair_currency = intent.getStringExtra("pair_currency");
                    //check on equal pair currency
                    if (pairCurrency.equalsIgnoreCase(pair_currency)) {

                        // Missing extras read as 0. A zero value is not drawn, but the high, low
                        // and percentage labels are still refreshed.
                        double value = intent.getDoubleExtra("value", 0);
                        long timestamp = intent.getLongExtra("timestamp", 0);

                        double high = intent.getDoubleExtra("high", 0);
                        double low = intent.getDoubleExtra("low", 0);
                        double change = intent.getDoubleExtra("change", 0);

                        if (value != 0) {
                            // The value is rounded to 5 decimals half up, like the stored candles,
                            // so 1.0837449 becomes 1.08374.
                            BigDecimal bigValue = BigDecimal.valueOf(value);
                            value = bigValue.setScale(5, RoundingMode.HALF_UP).doubleValue();

                            // processWithDynamicData checks the pair again before it touches the
                            // chart.
                            processWithDynamicData(pair_currency, value, timestamp);
                        }

                        //check on crypto or not crypto pair to set high and low
                        if (Util.isPairCurrencyCrypto(mSelectedPairCurrency)) {
                            // Crypto ticks carry their own high, low and change. For other pairs
                            // the percentage is computed locally against mPriceYesterday.
                            setHighLowPercentTodayCrypto(high, low, change);
                        } else {
                            setHighLowPercentTodayNonCrypto();
                        }

                    }


                } else {
                    //если День недели не по расписанию (выходной) то показать конец недели
                    showWeekendLayout();
                }
            }
        };


        return view;

    }


    /**
     * Removes the Firestore listener if one is held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerDynamicDataCandleStick != null) {
            listenerDynamicDataCandleStick.remove();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. While the fragment is paused, ticks are not
        // delivered to this receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        // The weekend countdown is restarted by onResume through showWeekendLayout.
        if (weekendTimer != null) {
            weekendTimer.cancel();
            weekendTimer = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This action string must match the one used by whatever sends the live prices.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(
                        mReceiver,
                        new IntentFilter("receiver_simulator_real_time_data")
                );


        // Every resume reloads the history or restarts the countdown, so the chart reflects the
        // current pair and period after the user returns from another screen.
        boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
        if (Util.isDayOfWeekForShowChart(isCrypto)) {
            showHistoricalChart();
        } else {
            showWeekendLayout();
        }


    }

    /**
     * Routes by pair type: crypto history is fetched through HistoricalDataPrice, forex history
     * from Firestore. A pair of any other type leaves the screen as it is.
     */
    private void showHistoricalChart() {
        boolean isCryptoPairCurrency = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
        if (isCryptoPairCurrency) {
            showHistoricalChartCrypto();
        } else {
            boolean isForexPairCurrency = mSelectedPairCurrency.getType().equalsIgnoreCase("currency_type_forex");
            if (isForexPairCurrency) {
                showHistoricalChartForex();
            }
        }
    }

    /**
     * Arms a one-shot 15 second timer whose ticks do nothing. If no history load has succeeded by
     * then, a data_loaded event with seconds=too_late is reported. The timer is not kept in a
     * field, so nothing cancels it.
     */
    private void startTimerForCheckTimeLoadChart() {
        //время в которое будет отправлено событие при неуспешной загрузке данных
        CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (!isDataForChartLoadSuccess) {
                    String time = "too_late";

                    Map<String, Object> params = new HashMap<>();
                    params.put("seconds", time);
                    YandexMetrica.reportEvent("data_loaded", params);
                }
            }

        }.start();
    }

    /**
     * Makes pairCurrency the selection and rewrites the selected flag in all four lists using
     * equals, then refreshes the favourites strip. It draws nothing; callers follow it with
     * choosePairCurrency and a chart reload.
     */
    private void setArrayListNewCurrency(PairCurrency pairCurrency) {

        mSelectedPairCurrency = pairCurrency;

        for (PairCurrency item : arrayListPairCurrency) {

            //установить все на false
            item.setSelected(false);

            boolean equals = item.equals(mSelectedPairCurrency);
            if (equals) {

                //то что выбрано сейчас становится true
                item.setSelected(true);

                // Saves id - 1 as the index, so pair ids are taken to be one more than their list
                // position. For example, id 5 stores index 4, which onCreateView reads back on the
                // next launch.
                getActivity()
                        .getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE)
                        .edit()
                        .putInt(getString(R.string.pref_selected_pair_currency_index), item.getId() - 1)
                        .apply();
            }
        }

        for (PairCurrency item : arrayListPairCurrencyForex) {

            //установить все на false
            item.setSelected(false);

            boolean equals = item.equals(mSelectedPairCurrency);
            if (equals) {

                //то что выбрано сейчас становится true
                item.setSelected(true);
            }
        }


        for (PairCurrency item : arrayListPairCurrencyCrypto) {

            //установить все на false
            item.setSelected(false);

            boolean equals = item.equals(mSelectedPairCurrency);
            if (equals) {

                //то что выбрано сейчас становится true
                item.setSelected(true);
            }
        }


        // position is incremented before the check, so it equals the current item's index. The
        // strip scrolls to the matching favourite and stays where it is when there is no match.
        int position = -1;
        for (PairCurrency item : arrayListFavoritePairCurrency) {

            position++;

            //установить все на false
            item.setSelected(false);

            boolean equals = item.equals(mSelectedPairCurrency);
            if (equals) {

                //то что выбрано сейчас становится true
                item.setSelected(true);

                //прокрутить на выбранный элемент
                recyclerViewFavorites.scrollToPosition(position);

            }
        }


        listFavoritesPairCurrency.notifyDataSetChanged();


    }


    /**
     * Applies one live tick: it stores the price and the time, refreshes the labels, then extends
     * the chart of the current type. The candlestick branch needs lastPriceCandleStick from a
     * history that has already been drawn.
     */
    private void processWithDynamicData(String pair_currency, double value, long timestamp) {

        final String first = mSelectedPairCurrency.getFirstCurrency();
        final String second = mSelectedPairCurrency.getSecondCurrency();
        final String pairCurrency = first + getString(R.string.simulator_pair_currency_splitter) + second;

        //check on equal pair currency
        boolean equals = pairCurrency.equalsIgnoreCase(pair_currency);


        // This second pair check guards against calls made for another pair.
        if (equals) {

            mCurrentPrice = value;
            mCurrentTimestamp = timestamp;

            SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

            // The labels are refreshed even when no chart has been drawn yet.
            updateCurrentPrice(mCurrentPrice);


            TypeChart selectedTypeChart = mSelectedTypeChart;

            if (selectedTypeChart != null) {

                if (selectedTypeChart.getId() == 1) {

                    if (lastPriceCandleStick != null) {
                        // Util builds this tick's bar from the last bar, the period, the time and
                        // the price. addDynamicDataCandleStick then either updates the last candle
                        // with it or appends it.
                        PriceBar lastPriceBarFromDB = Util.getPriceBarFromValueAndTimestamp(
                                lastPriceCandleStick,
                                mSelectedTimeChart,
                                mCurrentTimestamp,
                                mCurrentPrice
                        );
                        addDynamicDataCandleStick(lastPriceBarFromDB);

                    }


                } else if (selectedTypeChart.getId() == 2) {

                    // The tick time is used directly as milliseconds here.
                    Date date = new Date(mCurrentTimestamp);
                    LineChartData lineChartData = new LineChartData(date, mCurrentPrice);
                    addDynamicDataLineChart(lineChartData);

                }

            }


        }
    }

    /**
     * Loads forex history for the selected pair and period from Firestore and draws it. It first
     * shows the controls and re-enables the deal buttons, so it also undoes showWeekendLayout.
     */
    private void showHistoricalChartForex() {
        // Skipped once the fragment is detached, since resources and views are needed below.
        if (isAdded()) {
            // Any held Firestore listener is dropped before a new history load starts.
            if (listenerDynamicDataCandleStick != null) {
                listenerDynamicDataCandleStick.remove();
            }

            if (ixveVioBuilder == null) {
                ixveVioBuilder = IxveVioBuilder.instance();
            }

            // The chart is hidden and the spinner shown until the data arrives; the draw methods
            // reverse both. If no usable rows arrive, neither is reversed.
            ixveVioSurface.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            linCurrentInfoAboutPrice.setVisibility(View.VISIBLE);
            linTimerWeekend.setVisibility(View.GONE);


            linCurrency.setVisibility(View.VISIBLE);
            linTimeChart.setVisibility(View.VISIBLE);
            linTypeChart.setVisibility(View.VISIBLE);
            recyclerViewFavorites.setVisibility(View.VISIBLE);

            // The deal buttons get white text and icons and become clickable again, replacing the
            // greyed weekend look.
            textDealDown.setTextColor(Color.parseColor("#ffffff"));
            textDealUp.setTextColor(Color.parseColor("#ffffff"));


            DrawableCompat.setTint(imageDealDown.getDrawable(), Color.parseColor("#ffffff"));
            DrawableCompat.setTint(imageDealUp.getDrawable(), Color.parseColor("#ffffff"));

            relativeDealOnDown.setEnabled(true);
            relativeDealOnUp.setEnabled(true);

            // Reads candles/FIRST<splitter>SECOND/<period collection> in full, in ascending X
            // order, so the series comes out in time order.
            final String collectionName = mSelectedPairCurrency.getFirstCurrency() + getString(R.string.simulator_pair_currency_splitter) + mSelectedPairCurrency.getSecondCurrency();
            final String time = mSelectedTimeChart.getCollectionName();

            FirebaseApp secondaryApp = FirebaseApp.getInstance("secondary");
            FirebaseFirestore db = FirebaseFirestore.getInstance(secondaryApp);
            CollectionReference collectionReference = db.collection("candles").document(collectionName).collection(time);

            collectionReference
                    .orderBy("X")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {

                                // Success is marked before parsing, so the 15 second check treats
                                // even an empty result as loaded.
                                isDataForChartLoadSuccess = true;

                                // Both lists are cleared together and filled in step, so each line
                                // point matches the price bar at the same index.
                                arrayListLineChartData.clear();
                                priceSeries.clear();

                                for (DocumentSnapshot document : task.getResult()) {

                                    // X is in seconds and is scaled to milliseconds for the Date.
                                    long timestamp = (long) document.get("X");
                                    Date date = new Date(timestamp * 1000);


                                    SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

                                    DecimalFormat decimalFormat = new DecimalFormat("#0.0000");


                                    ArrayList<Double> arr = (ArrayList<Double>) document.get("Y");

                                    BigDecimal bigOpen = BigDecimal.valueOf(arr.get(0));
                                    double open = bigOpen.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                    BigDecimal bigHigh = BigDecimal.valueOf(arr.get(1));
                                    double high = bigHigh.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                    BigDecimal bigLow = BigDecimal.valueOf(arr.get(2));
                                    double low = bigLow.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                    BigDecimal bigClose = BigDecimal.valueOf(arr.get(3));
                                    double close = bigClose.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                    BigDecimal bigLinePrice = BigDecimal.valueOf(arr.get(4));
                                    double linePrice = bigLinePrice.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                    // A row with a zero among open, high, low or close is dropped
                                    // from both lists.
                                    if (open != 0 && high != 0 && low != 0 && close != 0) {
                                        PriceBar priceBarFromDB = new PriceBar(date, open, high, low, close);

                                        priceSeries.add(priceBarFromDB);

                                        LineChartData lineChartData = new LineChartData(date, linePrice);
                                        arrayListLineChartData.add(lineChartData);
                                    }


                                }

                                // Checked again because the fragment may have been detached while
                                // the query ran.
                                if (isAdded()) {
                                    int id = mSelectedTypeChart.getId();
                                    if (id == 1) {
                                        if (priceSeries.size() > 0) {
                                            showCandleStickChart(priceSeries);
                                        }
                                    } else if (id == 2) {
                                        if (arrayListLineChartData.size() > 0) {
                                            showLineChart(arrayListLineChartData);
                                        }
                                    }

                                }


                            } else {
                                // A failed query reports data_loaded_fail and leaves the spinner
                                // showing.
                                YandexMetrica.reportEvent("data_loaded_fail");
                            }
                        }
                    });

        }


    }

    /**
     * Loads crypto history through HistoricalDataPrice and draws it, after resetting the controls
     * the same way as the forex loader.
     */
    private void showHistoricalChartCrypto() {
        if (isAdded()) {
            if (ixveVioBuilder == null) {
                ixveVioBuilder = IxveVioBuilder.instance();
            }

            ixveVioSurface.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            linCurrentInfoAboutPrice.setVisibility(View.VISIBLE);
            linTimerWeekend.setVisibility(View.GONE);

            linCurrency.setVisibility(View.VISIBLE);
            linTimeChart.setVisibility(View.VISIBLE);
            linTypeChart.setVisibility(View.VISIBLE);


            textDealDown.setTextColor(Color.parseColor("#ffffff"));
            textDealUp.setTextColor(Color.parseColor("#ffffff"));

            DrawableCompat.setTint(imageDealDown.getDrawable(), Color.parseColor("#ffffff"));
            DrawableCompat.setTint(imageDealUp.getDrawable(), Color.parseColor("#ffffff"));

            relativeDealOnDown.setEnabled(true);
            relativeDealOnUp.setEnabled(true);


            final String coin1 = mSelectedPairCurrency.getFirstCurrency();
            final String coin2 = mSelectedPairCurrency.getSecondCurrency();
            final String time = mSelectedTimeChart.getCollectionName();


            // The request is defined by the two coin codes and the period's collection name.
            final HistoricalDataPrice historicalDataPrice = new HistoricalDataPrice(coin1, coin2, time);
            historicalDataPrice.getHistoricalPriceData(getActivity(), new VolleyCallback() {
                @Override
                public void onSuccess(boolean isConfigData) {

                }

                @Override
                public void onSuccess(JSONArray jsonArray) {

                    try {


                        // As in the forex loader, success is marked before any row is parsed.
                        isDataForChartLoadSuccess = true;

                        arrayListLineChartData.clear();
                        priceSeries.clear();

                        // Rows are first gathered into bid and then passed through
                        // getArrayListPriceBar. The line points are derived from that result, one
                        // per bar, using each bar's close.
                        PriceSeries bid = new PriceSeries();

                        //add data candlestick
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            double open = jsonObject.getDouble("open");
                            double high = jsonObject.getDouble("high");
                            double low = jsonObject.getDouble("low");
                            double close = jsonObject.getDouble("close");
                            // time is in seconds and is multiplied by 1000 for the Date.
                            long time = jsonObject.getLong("time");
                            Date date = new Date(time * 1000);

                            PriceBar priceBar = new PriceBar(date, open, high, low, close);

                            bid.add(priceBar);
                        }

                        // From here priceSeries refers to the object returned by this call, not
                        // the instance created with the field.
                        priceSeries = historicalDataPrice.getArrayListPriceBar(bid);


                        for (int i = 0; i < priceSeries.size(); i++) {
                            PriceBar priceBar = priceSeries.get(i);
                            Date date = priceBar.getDate();
                            double close = priceBar.getClose();

                            LineChartData lineChartData = new LineChartData(date, close);
                            arrayListLineChartData.add(lineChartData);
                        }


                        // Rechecked because the response may arrive after the fragment has been
                        // detached.
                        if (isAdded()) {
                            int id = mSelectedTypeChart.getId();
                            if (id == 1) {
                                if (priceSeries.size() > 0) {
                                    showCandleStickChart(priceSeries);
                                }
                            } else if (id == 2) {
                                if (arrayListLineChartData.size() > 0) {
                                    showLineChart(arrayListLineChartData);
                                }
                            }

                        }


                    } catch (
                            JSONException e) {
                        // On a JSONException both shared lists stay cleared and nothing is drawn.
                        // The live path's size guards then drop every tick.
                        e.printStackTrace();
                    }
                }

                // Errors are ignored here, so the spinner keeps showing.
                @Override
                public void onError(VolleyError error) {

                }
            });

        }
    }

    /**
     * Shows the price through String.valueOf, so 1.2 appears as "1.2" without trailing zeros, then
     * re-evaluates today's figures.
     */
    private void updateCurrentPrice(double mPriceOpen) {
        String priceString = String.valueOf(mPriceOpen);
        textCurrentPrice.setText(priceString);
        setHighLowPercentToday();
    }

    /**
     * Runs only when all four figures are non-zero. It widens today's range with the current price
     * and shows the change from yesterday rounded to 2 decimals. For example, current 1.105 and
     * yesterday 1.1 give 110.5 / 1.1 - 100 = 0.4545..., shown as "+0.45%".
     */
    private void setHighLowPercentToday() {
        if (mPriceHighToday != 0 && mPriceLowToday != 0 && mPriceYesterday != 0 && mCurrentPrice != 0) {
            if (mCurrentPrice > mPriceHighToday) {
                mPriceHighToday = mCurrentPrice;
            }

            if (mCurrentPrice < mPriceLowToday) {
                mPriceLowToday = mCurrentPrice;
            }

            String mPriceLowTodayS = String.valueOf(mPriceLowToday);
            textLowPrice.setText(mPriceLowTodayS);

            String mPriceHighTodayS = String.valueOf(mPriceHighToday);
            textHighPrice.setText(mPriceHighTodayS);

            BigDecimal big = BigDecimal.valueOf(mCurrentPrice * 100 / mPriceYesterday - 100);
            double percentOfDay = big.setScale(2, RoundingMode.HALF_UP).doubleValue();

            String percentOfDayS = "";
            // Zero is shown in a neutral colour and gains with a plus sign in the rising-candle
            // colour. Losses use the falling-candle colour.
            if (percentOfDay == 0) {
                percentOfDayS = percentOfDay + "%";
                textPercentOfDay.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (percentOfDay > 0) {
                percentOfDayS =  "+" + percentOfDay + "%";
                textPercentOfDay.setTextColor(Color.parseColor("#53A642"));
            } else {
                percentOfDayS = percentOfDay + "%";
                textPercentOfDay.setTextColor(Color.parseColor("#E64545"));
            }

            textPercentOfDay.setText(percentOfDayS);

        }
    }

    /**
     * Crypto figures come straight from the broadcast and are shown without any zero check. A tick
     * lacking them shows 0.0 for high and low and "0.0%" for the change.
     */
    private void setHighLowPercentTodayCrypto(double high, double low, double percentOfDay) {
        textHighPrice.setVisibility(View.VISIBLE);
        textLowPrice.setVisibility(View.VISIBLE);
        textPercentOfDay.setVisibility(View.VISIBLE);

        String mPriceLowTodayS = String.valueOf(low);
        textLowPrice.setText(mPriceLowTodayS);

        String mPriceHighTodayS = String.valueOf(high);
        textHighPrice.setText(mPriceHighTodayS);

        String percentOfDayS = "";
        if (percentOfDay == 0) {
            percentOfDayS = percentOfDay + "%";
            textPercentOfDay.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (percentOfDay > 0) {
            percentOfDayS = "+" + percentOfDay + "%";
            textPercentOfDay.setTextColor(Color.parseColor("#53A642"));
        } else {
            percentOfDayS = percentOfDay + "%";
            textPercentOfDay.setTextColor(Color.parseColor("#cf4f4e"));
        }
        textPercentOfDay.setText(percentOfDayS);


    }

    /**
     * Only the percentage is computed here. The high and low texts are set by
     * setHighLowPercentToday, which the tick path runs first through updateCurrentPrice.
     */
    private void setHighLowPercentTodayNonCrypto() {
        // Runs only when yesterday's line price and a current price are both known. Until then the
        // percentage label keeps its current text.
        if (mPriceYesterday != 0 && mCurrentPrice != 0) {
            textHighPrice.setVisibility(View.VISIBLE);
            textLowPrice.setVisibility(View.VISIBLE);
            textPercentOfDay.setVisibility(View.VISIBLE);

            // Uses the same formula as setHighLowPercentToday. For example, 50,500 against 50,000
            // gives 101 - 100 = 1.0, shown as "+1.0%".
            BigDecimal big = BigDecimal.valueOf(mCurrentPrice * 100 / mPriceYesterday - 100);
            double percentOfDay = big.setScale(2, RoundingMode.HALF_UP).doubleValue();

            String percentOfDayS = "";
            if (percentOfDay == 0) {
                percentOfDayS = percentOfDay + "%";
                textPercentOfDay.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (percentOfDay > 0) {
                percentOfDayS =  "+" + percentOfDay + "%";
                textPercentOfDay.setTextColor(Color.parseColor("#53A642"));
            } else {
                percentOfDayS = percentOfDay + "%";
                textPercentOfDay.setTextColor(Color.parseColor("#cf4f4e"));
            }

            textPercentOfDay.setText(percentOfDayS);
        }
    }


    /**
     * Replaces the chart and its controls with a web view and a countdown to Util.getEndTimestamp,
     * and greys out the deal buttons. When the countdown ends, it calls showHistoricalChart.
     */
    private void showWeekendLayout() {
        ixveVioSurface.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        linCurrentInfoAboutPrice.setVisibility(View.GONE);

        linCurrency.setVisibility(View.GONE);
        linTimeChart.setVisibility(View.GONE);
        linTypeChart.setVisibility(View.GONE);
        recyclerViewFavorites.setVisibility(View.GONE);

        linTimerWeekend.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        // включаем поддержку JavaScript
        settings.setJavaScriptEnabled(true);
        // указываем, чтобы WebView использовал WebChromeClient
        webView.setWebChromeClient(new WebChromeClient());
        // The content comes from preferences. A value starting with http is treated as a URL and
        // rewritten by LinkFormatterReplaceUtil. Anything else, including the empty default, is
        // loaded as inline HTML.
        String weekendContent = mSharedPreferences.getString(
                getString(R.string.pref_web_view_weekend_content),
                "");

        if (weekendContent.startsWith("http") || weekendContent.startsWith("https")) {

            String replacedData = LinkFormatterReplaceUtil.replace(getActivity(), weekendContent);
            // указываем страницу загрузки
            webView.loadUrl(replacedData);

        } else {
            // указываем содержимое страницы
            webView.loadDataWithBaseURL("", weekendContent, "text/html", "UTF-8", "");

        }


        // The deal buttons stay greyed and disabled for as long as the weekend layout is shown.
        textDealDown.setTextColor(Color.parseColor("#909090"));
        textDealUp.setTextColor(Color.parseColor("#909090"));


        DrawableCompat.setTint(imageDealDown.getDrawable(), Color.parseColor("#909090"));
        DrawableCompat.setTint(imageDealUp.getDrawable(), Color.parseColor("#909090"));

        relativeDealOnDown.setEnabled(false);
        relativeDealOnUp.setEnabled(false);


        // CountDownTimer treats the difference as milliseconds. A non-positive difference makes it
        // finish at once, which reloads the chart.
        long currentTimestamp = Util.getCurrentTimestamp();
        long endTimestamp = Util.getEndTimestamp();
        long millisUntilFinished = endTimestamp - currentTimestamp;
        if (weekendTimer != null) {
            weekendTimer.cancel();
        }
        CountDownTimer timer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // days holds the whole number of days. Adding those days' hours to the hour of the
                // day makes the label show total hours, so 93,784,000 ms gives days 1 and hours 2,
                // shown as "26:03:04".
                float days = millisUntilFinished / 86400000L;

                long seconds = millisUntilFinished / 1000 % 60;

                long minutes = millisUntilFinished / 60000 % 60;
                long hours = millisUntilFinished / 3600000 % 24;

                long hours2 = (long) (hours + days * 24);

                // Each part is padded to two digits; hours above 99 simply take more digits.
                String hoursS = hours2 >= 10 ? String.valueOf(hours2) : "0" + String.valueOf(hours2);
                String minutesS = minutes >= 10 ? String.valueOf(minutes) : "0" + String.valueOf(minutes);
                String secondsS = seconds >= 10 ? String.valueOf(seconds) : "0" + String.valueOf(seconds);
                textTimerWeekend.setText(hoursS + ":" + minutesS + ":" + secondsS);

            }

            // When the countdown ends the chart is loaded again, and showHistoricalChart
            // re-enables the controls.
            public void onFinish() {
                showHistoricalChart();
            }
        };
        // Kept so that onPause and the next showWeekendLayout call can cancel it.
        weekendTimer = timer;
        timer.start();
    }

    /**
     * Rebuilds the line chart from scratch with the given points. The list must be non-empty,
     * because its last point becomes lastPriceLineChart.
     */
    private void showLineChart(ArrayList<LineChartData> arrayListLineChartData) {
        if (ixveVioBuilder == null) {
            ixveVioBuilder = IxveVioBuilder.instance();
        }

        if (ixveVioBuilder != null) {

            ixveVioSurface.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // Axes, series, modifiers and annotations are all cleared, so repeated calls never
            // stack a second chart on the surface.
            ixveVioSurface.getYAxes().clear();
            ixveVioSurface.getXAxes().clear();

            ixveVioSurface.getRenderableSeries().clear();
            ixveVioSurface.getChartModifiers().clear();
            ixveVioSurface.getAnnotations().clear();

            // The window is counted in bars of the current period, using getTimestamp() truncated
            // to whole seconds. The view shows 30 bars back to 2 ahead of now, and panning is
            // limited to 70 bars back; a 1month period uses 12 back and 0 ahead for both. For a
            // value of 300,000, the visible start is now minus 30 * 300 * 1000 ms, that is 2.5
            // hours.
            String collectionName = mSelectedTimeChart.getCollectionName();
            long timestamp = mSelectedTimeChart.getTimestamp() / 1000;

            int left = 30;
            int right = 2;
            int limitLeft = 70;
            int limitRight = 2;

            if (collectionName.equals("1month")) {
                left = 12;
                right = 0;
                limitLeft = 12;
                limitRight = 0;
            }


            Calendar calendar = Calendar.getInstance();
            Date visibleMinDate = new Date(calendar.getTimeInMillis() - left * timestamp * 1000);
            Date limitMinDate = new Date(calendar.getTimeInMillis() - limitLeft * timestamp * 1000);
            Date visibleMaxDate = new Date(calendar.getTimeInMillis() + right * timestamp * 1000);
            Date limitMaxDate = new Date(calendar.getTimeInMillis() + limitRight * timestamp * 1000);


            SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

            //xAxis
            DateAxis xAxis = ixveVioBuilder.newDateAxis()
                    .withVisibleRange(visibleMinDate, visibleMaxDate)
                    .withVisibleRangeLimit(limitMinDate, limitMaxDate)
                    .withGrowBy(0, 0.1)
                    .withLabelProvider(new DateLabelProvider(new CustomDateLabelFormatter()))
                    .build();



            //yAxis
            IAxis yAxis = ixveVioBuilder.newNumericAxis()
                    .withGrowBy(0.1, 0.1)
                    .withAutoRangeMode(AutoRange.Always)
                    .build();

            xAxis.setDataRangeChangeListener(new DataRangeChangeListener() {
                @Override
                public void onDataRangeChanged(IAxisCore iAxisCore) {

                }
            });

            // Prices are labelled with up to 5 decimals, matching the rounding applied to loaded
            // and live values.
            yAxis.setMinimalZoomConstrain(0.0);
            yAxis.setTextFormatting("##.#####");


            // The previous series is emptied before a new one replaces it.
            if (dataSeriesLineChart != null) {
                dataSeriesLineChart.clear();
            }

            // A fresh series of Date and Double values is filled from the points in list order.
            dataSeriesLineChart = ixveVioBuilder.newXyDataSeries(Date.class, Double.class).build();

            for (LineChartData item :
                    arrayListLineChartData) {
                dataSeriesLineChart.append(item.getxValue(), item.getyValue());
            }


            // The last point seeds the live path; addDynamicDataLineChart only accepts ticks newer
            // than it.
            lastPriceLineChart = arrayListLineChartData.get(arrayListLineChartData.size() - 1);

            SolidPenStyle stroke = new SolidPenStyle(0xFF279B27, true, 2f, new float[0]);
            final FastLineRenderableSeries rSeries = ixveVioBuilder
                    .newLineSeries()
                    .withDataSeries(dataSeriesLineChart)
                    .withStrokeStyle(stroke)
                    .build();

            // All additions to the surface are made in this one block, after the clears above, so
            // the surface holds exactly one axis pair, one series and one marker set.
            UpdateSuspender.using(ixveVioSurface, new Runnable() {
                @Override
                public void run() {

                    //2. XAXIS
                    Collections.addAll(ixveVioSurface.getXAxes(), xAxis);

                    //3. YAXIS
                    Collections.addAll(ixveVioSurface.getYAxes(), yAxis);

                    //4. SERIES
                    Collections.addAll(ixveVioSurface.getRenderableSeries(), rSeries);

                    //MODIFIERS
                    final PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();
                    final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                    zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);
                    final XAxisDragModifier xAxisDragModifier = new XAxisDragModifier();
                    xAxisDragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);
                    ixveVioSurface.getChartModifiers().add(zoomPanModifier);
                    ixveVioSurface.getChartModifiers().add(pinchZoomModifier);


                    // An axis marker and a horizontal line mark the last price. The live path
                    // replaces both on every new point.
                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), lastPriceLineChart.getyValue(), 1),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withY1(lastPriceLineChart.getyValue())
                                    .withStroke(2.0f, 0xFFFFA500)
                                    .build()
                    );

                    isChartAlreadyShown = true;
                }
            });
        }
    }

    /**
     * Appends one live point, but only when a line chart with axes and history exists and the
     * point is strictly newer than lastPriceLineChart. Points with an equal or older time are
     * dropped.
     */
    private void addDynamicDataLineChart(LineChartData lineChartData) {
        if (ixveVioSurface != null &&
                ixveVioSurface.getXAxes() != null &&
                ixveVioSurface.getXAxes().size() != 0 &&
                arrayListLineChartData.size() > 0) {
            if (lastPriceLineChart != null) {
                long startLong = lastPriceLineChart.getxValue().getTime();
                long endLong = lineChartData.getxValue().getTime();

                if (endLong > startLong) {

                    dataSeriesLineChart.append(lineChartData.getxValue(), lineChartData.getyValue());

                    // Annotations are cleared first, so only one marker and one price line exist
                    // at a time.
                    ixveVioSurface.getAnnotations().clear();
                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), lineChartData.getyValue(), 1),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withY1(lineChartData.getyValue())
                                    .withStroke(2.0f, 0xFFFFA500)
                                    .build()
                    );


                    // After each append the window is recomputed from now with the same 30/2 and
                    // 70/2 bar counts. This moves the view to the latest time even after the user
                    // has panned.
                    RangeBase visibleRange = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRange();
                    RangeBase visibleRangeLimit = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRangeLimit();


                    // The period is truncated to whole seconds as an int, then scaled back to
                    // milliseconds with a long factor.
                    int timestamp = (int) (mSelectedTimeChart.getTimestamp() / 1000);

                    int left = 30;
                    int right = 2;
                    int limitLeft = 70;
                    int limitRight = 2;


                    Calendar calendar = Calendar.getInstance();
                    Date visibleMinDate = new Date(calendar.getTimeInMillis() - left * timestamp * 1000L);
                    Date limitMinDate = new Date(calendar.getTimeInMillis() - limitLeft * timestamp * 1000L);
                    Date visibleMaxDate = new Date(calendar.getTimeInMillis() + right * timestamp * 1000L);
                    Date limitMaxDate = new Date(calendar.getTimeInMillis() + limitRight * timestamp * 1000L);

                    // The new window is written into the x axis's existing range objects rather
                    // than into a newly built axis.
                    visibleRange.set(new DateRange(visibleMinDate, visibleMaxDate));
                    visibleRangeLimit.set(new DateRange(limitMinDate, limitMaxDate));


                    // Assigns the point's price to mCurrentPrice and refreshes the labels in one
                    // step.
                    updateCurrentPrice(mCurrentPrice = lineChartData.getyValue());

                    lastPriceLineChart = lineChartData;

                }
            }

        }

    }

    /**
     * Applies a live bar to the candlestick chart once it has axes and history. The last candle is
     * updated in place when the dates match; otherwise a new candle is appended and the window
     * moves.
     */
    private void addDynamicDataCandleStick(PriceBar priceBar) {
        if (ixveVioSurface != null &&
                ixveVioSurface.getXAxes() != null &&
                ixveVioSurface.getXAxes().size() != 0 &&
                priceSeries.size() > 0) {


            // Dates are compared with ==, so only the very same Date instance counts as the same
            // candle. Equal times held in different Date objects take the append branch.
            if (lastPriceCandleStick != null && lastPriceCandleStick.getDate() == priceBar.getDate()) {
                int index = dataSeriesCandleStick.getCount() - 1;

                // Updates the last index only; this branch does not move the window.
                dataSeriesCandleStick.update(
                        index,
                        priceBar.getOpen(),
                        priceBar.getHigh(),
                        priceBar.getLow(),
                        priceBar.getClose()
                );


                ixveVioSurface.getAnnotations().clear();
                Collections.addAll(ixveVioSurface.getAnnotations(),
                        Util.getAxisMarker(getActivity(), priceBar.getClose(), 1),
                        ixveVioBuilder.newHorizontalLineAnnotation()
                                .withY1(priceBar.getClose())
                                .withStroke(2.0f, 0xFFFFA500)
                                .build()
                );


                // Makes the same price and label update as the append branch.
                updateCurrentPrice(mCurrentPrice = priceBar.getClose());

            } else {
                dataSeriesCandleStick.append(
                        priceBar.getDate(),
                        priceBar.getOpen(),
                        priceBar.getHigh(),
                        priceBar.getLow(),
                        priceBar.getClose()
                );


                ixveVioSurface.getAnnotations().clear();
                Collections.addAll(ixveVioSurface.getAnnotations(),
                        Util.getAxisMarker(getActivity(), priceBar.getClose(), 1),
                        ixveVioBuilder.newHorizontalLineAnnotation()
                                .withY1(priceBar.getClose())
                                .withStroke(2.0f, 0xFFFFA500)
                                .build()
                );


                // Uses the same now-based window as the line chart.
                RangeBase visibleRange = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRange();
                RangeBase visibleRangeLimit = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRangeLimit();


                int timestamp = (int) (mSelectedTimeChart.getTimestamp() / 1000);

                int left = 30;
                int limitLeft = 70;

                int right = 2;
                int limitRight = 2;


                Calendar calendar = Calendar.getInstance();
                Date visibleMinDate = new Date(calendar.getTimeInMillis() - left * timestamp * 1000L);
                Date limitMinDate = new Date(calendar.getTimeInMillis() - limitLeft * timestamp * 1000L);
                Date visibleMaxDate = new Date(calendar.getTimeInMillis() + right * timestamp * 1000L);
                Date limitMaxDate = new Date(calendar.getTimeInMillis() + limitRight * timestamp * 1000L);

                visibleRange.set(new DateRange(visibleMinDate, visibleMaxDate));
                visibleRangeLimit.set(new DateRange(limitMinDate, limitMaxDate));


                updateCurrentPrice(mCurrentPrice = priceBar.getClose());

            }


            // The bar just applied becomes the base for the next tick's bar.
            lastPriceCandleStick = priceBar;

        }
    }

    /**
     * Rebuilds the candlestick chart from the given bars, which must be non-empty. It also sets
     * mCurrentPrice from the last close before any tick arrives.
     */
    private void showCandleStickChart(PriceSeries list) {

        if (ixveVioBuilder == null) {
            ixveVioBuilder = IxveVioBuilder.instance();
        }

        if (ixveVioBuilder != null) {

            ixveVioSurface.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);


            // The last close is taken as the current price and shown at once.
            mCurrentPrice = list.get(list.size() - 1).getClose();


            updateCurrentPrice(mCurrentPrice);

            ixveVioSurface.getYAxes().clear();
            ixveVioSurface.getXAxes().clear();

            ixveVioSurface.getRenderableSeries().clear();
            ixveVioSurface.getChartModifiers().clear();
            ixveVioSurface.getAnnotations().clear();


            //set last price
            lastPriceCandleStick = list.get(list.size() - 1);


            // A new OHLC series is filled in a single bulk append from the column arrays of
            // PriceSeries, and live candles are then written into it.
            dataSeriesCandleStick = new OhlcDataSeries<>(Date.class, Double.class);
            dataSeriesCandleStick.append(list.getDateData(), list.getOpenData(), list.getHighData(), list.getLowData(), list.getCloseData());


            String collectionName = mSelectedTimeChart.getCollectionName();
            long timestamp = mSelectedTimeChart.getTimestamp() / 1000;

            int left = 30;
            int right = 2;
            int limitLeft = 70;
            int limitRight = 2;

            if (collectionName.equals("1month")) {
                left = 12;
                right = 0;
                limitLeft = 12;
                limitRight = 0;
            }


            Calendar calendar = Calendar.getInstance();
            Date visibleMinDate = new Date(calendar.getTimeInMillis() - left * timestamp * 1000);
            Date limitMinDate = new Date(calendar.getTimeInMillis() - limitLeft * timestamp * 1000);
            Date visibleMaxDate = new Date(calendar.getTimeInMillis() + right * timestamp * 1000);
            Date limitMaxDate = new Date(calendar.getTimeInMillis() + limitRight * timestamp * 1000);


            SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

            //xAxis
            DateAxis xAxis = ixveVioBuilder.newDateAxis()
                    .withVisibleRange(visibleMinDate, visibleMaxDate)
                    .withVisibleRangeLimit(limitMinDate, limitMaxDate)
                    .withGrowBy(0, 0.1)
                    .build();


            //yAxis
            IAxis yAxis = ixveVioBuilder.newNumericAxis()
                    .withGrowBy(0.1, 0.1)
                    .withAutoRangeMode(AutoRange.Always)
                    .build();

            yAxis.setMinimalZoomConstrain(0.0);
            yAxis.setTextFormatting("##.#####");


            // Base values for the zoom limits set below.
            long min1 = 100000;
            long min2 = 14400000;


            // The label format depends on the period: time with seconds, hours and minutes,
            // weekday and day, or month. Any other period name keeps the axis default.
            if (collectionName.equals("15seconds")) {
                xAxis.setTextFormatting("HH:mm:ss");
            } else if (collectionName.equals("5minutes") ||
                    collectionName.equals("15minutes") ||
                    collectionName.equals("1hour")) {
                xAxis.setTextFormatting("HH:mm");
            } else if (collectionName.equals("8hours") ||
                    collectionName.equals("1day") ||
                    collectionName.equals("7days")) {
                xAxis.setTextFormatting("EEE dd");
            } else if (collectionName.equals("1month")) {
                xAxis.setTextFormatting("MMM");
            }

            // Zoom limits per period: 15seconds gets a minimum of 150,000 and a maximum of
            // 1,000,000. 5minutes and 15minutes get a minimum of 1,000,000 and a maximum of
            // 50,000,000. 1hour and 8hours get a minimum of 150,000, 1day 1,440,000 and 7days
            // 10,080,000.
            if (collectionName.equals("15seconds")) {
                xAxis.setMinimalZoomConstrain(150000L);
                xAxis.setMaximumZoomConstrain(min1 * 10);
            } else if (collectionName.equals("5minutes")) {
                xAxis.setMinimalZoomConstrain(min1 * 10);
                xAxis.setMaximumZoomConstrain(min1 * 500);
            } else if (collectionName.equals("15minutes")) {
                xAxis.setMinimalZoomConstrain(min1 * 10);
                xAxis.setMaximumZoomConstrain(min1 * 500);
            } else if (collectionName.equals("1hour")) {
                xAxis.setMinimalZoomConstrain(150000L);
            } else if (collectionName.equals("8hours")) {
                xAxis.setMinimalZoomConstrain(150000L);
            } else if (collectionName.equals("7days")) {
                xAxis.setMinimalZoomConstrain(10080000L);
            } else if (collectionName.equals("1day")) {
                xAxis.setMinimalZoomConstrain(1440000L);
            } else {
                // Any other period, 1month included, gets 14,400,000 as both the minimum and the
                // maximum.
                xAxis.setMinimalZoomConstrain(min2);
                xAxis.setMaximumZoomConstrain(min2);
            }


            // Rising candles share their colour with a positive day percentage, falling ones with
            // the loss colour in setHighLowPercentToday.
            final FastCandlestickRenderableSeries candlestickSeries = ixveVioBuilder.newCandlestickSeries()
                    .withStrokeUp(Color.parseColor("#53A642"))
                    .withFillUpColor(Color.parseColor("#53A642"))
                    .withStrokeDown(Color.parseColor("#E64545"))
                    .withFillDownColor(Color.parseColor("#E64545"))
                    .withDataSeries(dataSeriesCandleStick)
                    .build();


            candlestickSeries.setDataPointWidth(0.3);


            // The series, then the axes, are added inside one block, followed by the pan and
            // pinch-zoom modifiers and the last-close marker.
            UpdateSuspender.using(ixveVioSurface, new Runnable() {
                @Override
                public void run() {

                    //1. RENDERSERIES
                    Collections.addAll(ixveVioSurface.getRenderableSeries(), candlestickSeries);

                    //2. XAXIS
                    Collections.addAll(ixveVioSurface.getXAxes(), xAxis);

                    //3. YAXIS
                    Collections.addAll(ixveVioSurface.getYAxes(), yAxis);

                    //4. MODIFIERS
                    final PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();
                    final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                    zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);
                    final XAxisDragModifier xAxisDragModifier = new XAxisDragModifier();
                    xAxisDragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);
                    ixveVioSurface.getChartModifiers().add(zoomPanModifier);
                    ixveVioSurface.getChartModifiers().add(pinchZoomModifier);


                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), lastPriceCandleStick.getClose(), 1),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withY1(lastPriceCandleStick.getClose())
                                    .withStroke(2.0f, 0xFFFFA500)
                                    .build()
                    );


                    isChartAlreadyShown = true;
                }
            });

        }
    }

    /**
     * Collects the favourite pairs. As a side effect it sets the selected flag on every pair of
     * the list, true only for the instance identical to currentPairCurrency.
     */
    private ArrayList<PairCurrency> getArrayListFavoritePairCurrency(ArrayList<PairCurrency> arrayListPairCurrency, PairCurrency currentPairCurrency) {
        ArrayList<PairCurrency> favoriteList = new ArrayList<>();
        for (PairCurrency pairCurrency : arrayListPairCurrency) {

            pairCurrency.setSelected(false);
            boolean equals = pairCurrency == currentPairCurrency;
            if (equals) {
                pairCurrency.setSelected(true);
            }


            if (pairCurrency.isFavorite()) {
                favoriteList.add(pairCurrency);
            }
        }

        return favoriteList;
    }


    // установить новый период для графика
    private void setCurrentTimeChart(TimeChart timeChart, boolean isRefreshArrayList) {
        // Stores the period and shows its short title. With isRefreshArrayList, the popup marks
        // are rewritten by id and the adapter notified, which requires popupMenuAdapterTime to
        // exist. The id is written to preferences in both cases.
        mSelectedTimeChart = timeChart;
        mCurrentTimeChart = timeChart.getId();

        textTimeChart.setText(timeChart.getShortTitle());

        if (isRefreshArrayList) {
            for (TimeChart item : arrayListTimeChart) {
                //установить все на false
                item.setSelected(false);
                int id = timeChart.getId();
                int id1 = item.getId();
                if (id == id1) {
                    //то что выбрано сейчас становится true
                    item.setSelected(true);
                }
            }
            popupMenuAdapterTime.notifyDataSetChanged();
        }

        mSharedPreferences.edit().putInt(getActivity().getString(R.string.current_time_chart), mCurrentTimeChart).apply();

    }

    // установить тип графика
    private void setCurrentTypeChart(TypeChart typeChart, boolean isRefreshArrayList) {
        // Works like setCurrentTimeChart for the chart type, updating the icon instead of a title.
        // The refresh branch needs popupMenuAdapterTypeChart to exist.
        mSelectedTypeChart = typeChart;
        mCurrentTypeChart = typeChart.getId();

        imageTypeChart.setImageResource(typeChart.getImageResource());


        if (isRefreshArrayList) {
            for (TypeChart item : arrayListTypeChart) {
                //установить все на false
                item.setSelected(false);
                int id = typeChart.getId();
                int id1 = item.getId();
                if (id == id1) {
                    //то что выбрано сейчас становится true
                    item.setSelected(true);
                }
            }
            popupMenuAdapterTypeChart.notifyDataSetChanged();
        }

        mSharedPreferences.edit().putInt(getActivity().getString(R.string.current_type_chart), mCurrentTypeChart).apply();

    }


    /**
     * Receives results from the pair chooser dialog by result code only: 513 carries a chosen
     * pair, 2803 a pair to add to favourites and 2802 one to remove. For these codes, data must
     * carry an "item" parcelable.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new Util(getActivity());
        if (resultCode == 513) {
            // item is read without a null check, so the dialog must always return it with code
            // 513.
            PairCurrency itemChoose = data.getParcelableExtra("item");

            // Crypto and forex choices are handled identically; a pair of any other type is
            // ignored.
            if (itemChoose.getType().equalsIgnoreCase("currency_type_crypto")) {

                // The chosen pair is compared with ==. When it differs, the choice is reported,
                // applied to all lists, relabelled, and the chart reloaded or the weekend layout
                // shown.
                if (mSelectedPairCurrency != itemChoose) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("Currency_list", itemChoose.getFirstCurrency() + "/" + itemChoose.getSecondCurrency());
                    YandexMetrica.reportEvent("UI_clicks_Graph", params);

                    setArrayListNewCurrency(itemChoose);
                    choosePairCurrency();

                    boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
                    if (Util.isDayOfWeekForShowChart(isCrypto)) {
                        showHistoricalChart();
                    } else {
                        showWeekendLayout();
                    }
                }


            } else if (itemChoose.getType().equalsIgnoreCase("currency_type_forex")) {

                if (mSelectedPairCurrency != itemChoose) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("Currency_list", itemChoose.getFirstCurrency() + "/" + itemChoose.getSecondCurrency());
                    YandexMetrica.reportEvent("UI_clicks_Graph", params);

                    setArrayListNewCurrency(itemChoose);
                    choosePairCurrency();

                    boolean isCrypto = Util.isPairCurrencyCrypto(mSelectedPairCurrency);
                    if (Util.isDayOfWeekForShowChart(isCrypto)) {
                        showHistoricalChart();
                    } else {
                        showWeekendLayout();
                    }
                }


            }


        } else if (resultCode == 2803) {
            // Adding and removing favourites from the dialog go through the object overloads,
            // which match by equals.
            PairCurrency itemToInsert = data.getParcelableExtra("item");
            insertFavoriteItem(itemToInsert);

        } else if (resultCode == 2802) {
            PairCurrency itemToRemove = data.getParcelableExtra("item");
            removeFavoriteItem(itemToRemove);
        }
    }


    /**
     * Runs the four-step tooltip tour over the pair, the chart type and the up and down buttons.
     * Whether the tour is finished or cancelled, the first-launch tutorial opens next.
     */
    public void setTooltipForFragment() {

        Map<String, Object> params = new HashMap<>();
        params.put("05", "");
        YandexMetrica.reportEvent("simulator_tutorial_path", params);


        // The targets are built from view fields assigned in onCreateView, so this must only be
        // called after the view exists.
        TapTargetSequence sequence = new TapTargetSequence(getActivity());
        sequence.targets(
                TapTarget.forView(linCurrency, mTooltip5)
                        .id(5)
                        .outerCircleColor(R.color.colorCheckedPopup)
                        .outerCircleAlpha(.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(20)
                        .titleTextColor(R.color.white)
                        .descriptionTextSize(10)
                        .descriptionTextColor(R.color.white)
                        .textColor(R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(40),
                TapTarget.forView(popupWindowTypeChart.getAnchorView(), mTooltip6)
                        .id(6)
                        .outerCircleColor(R.color.colorCheckedPopup)
                        .outerCircleAlpha(.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(20)
                        .titleTextColor(R.color.white)
                        .descriptionTextSize(10)
                        .descriptionTextColor(R.color.white)
                        .textColor(R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(40),
                TapTarget.forView(relativeDealOnUp, mTooltip7)
                        .id(7)
                        .outerCircleColor(R.color.colorCheckedPopup)
                        .outerCircleAlpha(.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(20)
                        .titleTextColor(R.color.white)
                        .descriptionTextSize(10)
                        .descriptionTextColor(R.color.white)
                        .textColor(R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(40),
                TapTarget.forView(relativeDealOnDown, mTooltip8)
                        .id(8)
                        .outerCircleColor(R.color.colorCheckedPopup)
                        .outerCircleAlpha(.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(20)
                        .titleTextColor(R.color.white)
                        .descriptionTextSize(10)
                        .descriptionTextColor(R.color.white)
                        .textColor(R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(40)
        ).listener(new TapTargetSequence.Listener() {
            // Finishing the tour moves on to the first-launch tutorial.
            @Override
            public void onSequenceFinish() {
                showSimulatorTutorialFirstLaunch();
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                // Reports the step after the one just passed: ids 5, 6 and 7 give keys "06", "07"
                // and "08", and nothing is sent after id 8. The "0" prefix only yields two-digit
                // keys for single-digit steps.
                int id = lastTarget.id();
                int nextSteps = id + 1;
                if (nextSteps <= 8) {
                    String key = "0" + nextSteps;


                    Map<String, Object> params = new HashMap<>();
                    params.put(key, "");
                    YandexMetrica.reportEvent("simulator_tutorial_path", params);
                }
            }

            // Cancelling reports skip_tutorial and still continues to the first-launch tutorial.
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

                Map<String, Object> params = new HashMap<>();
                params.put("skip_tutorial", "");
                YandexMetrica.reportEvent("simulator_tutorial_path", params);


                showSimulatorTutorialFirstLaunch();
            }
        }).start();


    }

    /**
     * The null check covers calls from tooltip callbacks that arrive after the fragment has left
     * its activity.
     */
    public void showSimulatorTutorialFirstLaunch() {     //окно инструкции в симуляторе для первого запуска
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).showTutorialDialog(Consts.SimulatorTutorial.SIMULATOR_FIRST_OPEN.name(), mSelectedPairCurrency, false);
        }
    }

    /**
     * Opens the named tutorial step for the given pair and does nothing while the fragment is
     * detached.
     */
    public void showSimulatorTutorialOpenDeal(Consts.SimulatorTutorial tutorial, PairCurrency pairCurrency) {     //окно инструкции в симуляторе для открытия сделок
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).showTutorialDialog(tutorial.name(), pairCurrency, false);
        }
    }

    /**
     * Removes the pair from favourites by equals and deletes its favourite row by pair id, then
     * updates the strip. The pair's own favourite flag is left as it is.
     */
    public void removeFavoriteItem(PairCurrency pairCurrency) {
        arrayListFavoritePairCurrency.remove(pairCurrency);
        listFavoritesPairCurrency.notifyDataSetChanged();

        dbHelper.removeFavoritePairCurrency(pairCurrency.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the pair without a duplicate check, so a pair already present is shown twice. It also
     * reports an event and stores the favourite by pair id.
     */
    public void insertFavoriteItem(PairCurrency pairCurrency) {
        arrayListFavoritePairCurrency.add(pairCurrency);
        listFavoritesPairCurrency.notifyDataSetChanged();


        Map<String, Object> params = new HashMap<>();
        params.put("Currency_favorites", pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency());
        YandexMetrica.reportEvent("UI_clicks_Graph", params);

        dbHelper.insertFavoritePairCurrency(pairCurrency.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }

    }

    /**
     * adapterPosition indexes the full pair list, not the favourites. Callers must pass a position
     * from a list ordered like arrayListPairCurrency.
     */
    public void insertFavoriteItem(int adapterPosition) {
        PairCurrency favoriteSelectedFromAdapter = arrayListPairCurrency.get(adapterPosition);
        arrayListFavoritePairCurrency.add(favoriteSelectedFromAdapter);
        listFavoritesPairCurrency.notifyDataSetChanged();


        Map<String, Object> params = new HashMap<>();
        params.put("Currency_favorites", favoriteSelectedFromAdapter.getFirstCurrency() + "/" + favoriteSelectedFromAdapter.getSecondCurrency());
        YandexMetrica.reportEvent("UI_clicks_Graph", params);

        dbHelper.insertFavoritePairCurrency(favoriteSelectedFromAdapter.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap in the favourites strip. A forex favourite on a non-chart day opens the
     * chooser dialog with that pair instead of switching. Otherwise, a pair that differs from the
     * selection becomes the selection and the chart reloads.
     */
    public void selectedFavoriteItem(int adapterPosition) {

        //получить выбранный фаворит
        PairCurrency selectedPairCurrencyFromFavorites = arrayListFavoritePairCurrency.get(adapterPosition);
        // The schedule is checked for the tapped favourite, not for the current pair.
        boolean typeForex = selectedPairCurrencyFromFavorites.getType().equalsIgnoreCase("currency_type_forex");
        boolean isDayOfWeekForShowChart = Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(selectedPairCurrencyFromFavorites));


        //если это фаворит и его тип форекс и сейчас выходной день
        if (typeForex && !isDayOfWeekForShowChart) {


            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

            // Находим фрагмент диалога, который мы показываем ранее.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                // Убираем его.
                ft.remove(prev);
            }

            ft.addToBackStack(null);

            SimulatorChoosePairCurrencyDialog f = SimulatorChoosePairCurrencyDialog.newInstance(
                    selectedPairCurrencyFromFavorites.getType(),
                    selectedPairCurrencyFromFavorites
            );

            f.setCancelable(true);
            f.setTargetFragment(SimulatorGraphicFragment.this, 512);
            f.show(ft, "dialog");

            // The selection stays unchanged on this path.
            return;

        }


        //обновить текущею пару валют выбранной из избранных
        if (mSelectedPairCurrency != selectedPairCurrencyFromFavorites) {

            // Only an actual change of pair counts as a simulator click.
            Util.countClickSimulator(getActivity());

            //установить новую пару и обновить массив
            setArrayListNewCurrency(selectedPairCurrencyFromFavorites);

            choosePairCurrency();

            if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mSelectedPairCurrency))) {
                showHistoricalChart();
            } else {
                showWeekendLayout();
            }
        }

    }

    /**
     * As in insertFavoriteItem(int), the position indexes the full pair list; the removal from
     * favourites matches by equals.
     */
    public void removeFavoriteItem(int adapterPosition) {
        PairCurrency favoriteSelectedFromAdapter = arrayListPairCurrency.get(adapterPosition);
        arrayListFavoritePairCurrency.remove(favoriteSelectedFromAdapter);

        listFavoritesPairCurrency.notifyDataSetChanged();

        dbHelper.removeFavoritePairCurrency(favoriteSelectedFromAdapter.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * Here the position indexes the favourites strip itself. The pair is removed by index and its
     * favourite flag cleared on equal items of the full list, then the database row is deleted.
     */
    public void removeFavoriteItemFromRecyclerView(int adapterPosition) {
        PairCurrency favoriteSelectedFromAdapter = arrayListFavoritePairCurrency.get(adapterPosition);
        arrayListFavoritePairCurrency.remove(adapterPosition);

        listFavoritesPairCurrency.notifyDataSetChanged();

        for (PairCurrency item : arrayListPairCurrency) {
            boolean equals = item.equals(favoriteSelectedFromAdapter);
            if (equals) {
                item.setFavorite(false);
            }
        }

        dbHelper.removeFavoritePairCurrency(favoriteSelectedFromAdapter.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * Object version of the same removal: it removes the pair from favourites by equals, clears
     * the flag in the full list and deletes the row.
     */
    public void removeFavoriteItemFromRecyclerView(PairCurrency pairCurrency) {
        arrayListFavoritePairCurrency.remove(pairCurrency);

        listFavoritesPairCurrency.notifyDataSetChanged();

        for (PairCurrency item : arrayListPairCurrency) {
            boolean equals = item.equals(pairCurrency);
            if (equals) {
                item.setFavorite(false);
            }
        }

        dbHelper.removeFavoritePairCurrency(pairCurrency.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }


    /**
     * установка дополнительного бонуса
     */
    final void setAdditionalBonus() {

        // The wallet entry's action label comes from preferences, with the string resource as
        // fallback.
        String notificationWalletBonusAction = mSharedPreferences.getString(getString(R.string.pref_simulator_wallet_bonus_action), getString(R.string.simulator_wallet_bonus_action));
        String actionWalletBonus = notificationWalletBonusAction;

        // The amount is fixed at 300, the same value shown through {money} in the bonus text.
        double bonus = 300;


        Calendar calendar = Calendar.getInstance();
        long timestampMillis = calendar.getTimeInMillis();


        // The new balance is the stored balance plus the bonus, so 1000 becomes 1300. It is
        // written together with the bonus, the label and the current time in milliseconds, and the
        // toolbar is refreshed only while the fragment is attached.
        double activeBalance = dbHelper.getBalance();
        double balance = activeBalance + bonus;


        long time = timestampMillis;
        dbHelper.setBalance(bonus, balance, actionWalletBonus, time);

        //обновить баланс в тулбаре
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).updateCurrentBalanceInToolbar();
        }
    }

    /**
     * Ready look: shows the icon and the active background. The saved padding is reapplied because
     * the background change can reset it.
     */
    private void setBonusUILoaded() {
        progressBarBonus.setVisibility(View.GONE);
        imageViewBonus.setVisibility(View.VISIBLE);
        linGetExtraBonus.setBackgroundResource(R.drawable.background_bonus_chart);
        linGetExtraBonus.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Loading look, used at start and whenever the ad loader leaves the Ready state.
     */
    private void setBonusUILoading() {
        progressBarBonus.setVisibility(View.VISIBLE);
        imageViewBonus.setVisibility(View.GONE);
        linGetExtraBonus.setBackgroundResource(R.drawable.background_deal_on_up_inactive);
        linGetExtraBonus.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Requests a native ad for the Graphics placement, tied to the view lifecycle. The first
     * callback fills the inflated view and puts it into frameLayout. The second destroys that
     * view, and the third hides the placeholder.
     */
    public void adsBanner() {

        // Inflated once per call, before any ad exists, so the fill and destroy callbacks both act
        // on this same view.
        NativeAdView view = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        var fragment = this;

        AppController.nativeBannerController.load(
                getViewLifecycleOwner(),
                Ads.NativeBanner.Graphics,
                container -> {


                    Log.d("SumylarBanner", "set " + container);
                    SetupNativeBanner.populateUnifiedNativeAdView(container.nativeAd, view);

                    // removeAllViews keeps at most one ad in the placeholder, and hiding the
                    // loader reveals it.
                    frameLayout.removeAllViews();
                    linLoaderAds.setVisibility(View.GONE);

                    // Top and bottom margins come from the space dimension and are applied through
                    // the placeholder's own layout parameters.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                    int margin = getResources().getDimensionPixelSize(R.dimen.space);
                    lp.setMargins(0, margin, 0, margin);
                    frameLayout.addView(view, lp);
                },
                () -> {
                    Log.d("SumylarBanner", "destroy");
                    view.destroy();
                },
                () -> {
                    frameLayout.setVisibility(View.GONE);
                }
        );


    }


}
