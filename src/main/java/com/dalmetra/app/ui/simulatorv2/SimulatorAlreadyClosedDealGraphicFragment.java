/*
 * Shows a read-only view of one closed Deal: its pair, direction, open and close prices, stake and
 * profit, above a price chart with dashed lines at the deal's open and close prices. History comes
 * from HistoricalDataPrice over Volley for crypto pairs, or from the Firestore "candles"
 * collection for forex pairs, and is drawn as candlesticks or a line depending on the chosen chart
 * type. While the fragment is resumed, a local broadcast receiver pushes live prices into the last
 * candle or line point. Time-frame and chart-type choices come from two popup lists, are saved to
 * SharedPreferences and trigger a full reload. When Util.isDayOfWeekForShowChart fails for the
 * pair, a countdown and WebView content replace the chart and retry when the countdown ends.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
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
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.adapter.PopupMenuTimeChartAdapter;
import com.dalmetra.app.adapter.PopupMenuTypeChartAdapter;
import com.dalmetra.app.databinding.FragmentSimulatorAlreadyClosedDealGraphicV2Binding;
import com.dalmetra.app.listener.VolleyCallback;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.HistoricalDataPrice;
import com.dalmetra.app.model.LineChartData;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.model.TimeChart;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.model.TypeChart;
import com.dalmetra.app.model.ixvevio.PriceBar;
import com.dalmetra.app.model.ixvevio.PriceSeries;
import com.dalmetra.app.util.CustomDateLabelFormatter;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its arguments Bundle to carry a Deal parcelable under "deal"; onCreateView reads it
 * without a check, and every display, annotation and loading method depends on it.
 */
public class SimulatorAlreadyClosedDealGraphicFragment extends Fragment {

    private Deal mItemDeal;
    /**
     * Taken from the deal once and never reassigned. It picks crypto or forex loading, feeds the
     * weekday check and filters which live broadcasts are accepted.
     */
    private PairCurrency mSelectedPairCurrency;
    private ArrayList<TimeChart> arrayListTimeChart = new ArrayList<>();
    private ArrayList<TypeChart> arrayListTypeChart = new ArrayList<>();
    private SharedPreferences mSharedPreferences;
    /**
     * Ids of the chosen time frame and chart type. They are restored from SharedPreferences in
     * onCreateView and written back on every selection by setCurrentTimeChart and
     * setCurrentTypeChart.
     */
    private int mCurrentTimeChart = 0;
    private int mCurrentTypeChart = 0;

    private PopupMenuTimeChartAdapter popupMenuAdapterTime;
    private PopupMenuTypeChartAdapter popupMenuAdapterTypeChart;
    /**
     * The selected list items, null until the startup loops find an item with isSelected set. The
     * item-click listeners compare against them by reference, which works because both come from
     * the same two lists.
     */
    private TimeChart mSelectedTimeChart;
    private TypeChart mSelectedTypeChart;
    private LinearLayout linTimeChart;
    private LinearLayout linTypeChart;
    private ImageView imageTypeChart;
    private TextView textTimeChart;

    private IxveVioSurface ixveVioSurface;
    private ImageView imageArrow;
    private TextView textCurrencyBig;
    private TextView textClosePrice;
    private TextView textOpenPrice;
    private TextView textProfitOfDeal;
    private TextView textSummaMultiplier;
    private ProgressBar progressBar;
    private TextView textClosePriceTitle;
    private TextView textOpenPriceTitle;
    private boolean isChartAlreadyShown = false;
    /**
     * Latest live price and its timestamp. mCurrentPrice is also overwritten with the newest close
     * whenever a chart is built or extended.
     */
    private double mCurrentPrice = 0;
    private long mCurrentTimestamp = 0;


    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause, so live prices
     * reach the chart only while the fragment is resumed.
     */
    private BroadcastReceiver mReceiver;


    private LinearLayout linTimerWeekend;
    private TextView textTimerWeekend;
    private WebView webView;
    /**
     * At most one countdown runs at a time. showWeekendLayout cancels the previous one before
     * starting a new one, and onPause cancels and clears it.
     */
    private CountDownTimer mWeekendTimer;
    private ListenerRegistration listenerDynamicDataCandleStick;
    /**
     * Line-chart points rebuilt on each history load. addDynamicDataLineChart ignores live prices
     * while this list is empty.
     */
    private ArrayList<LineChartData> arrayListLineChartData = new ArrayList<>();
    /**
     * Newest point in the line series. A live point is appended only when its time is strictly
     * later than this one.
     */
    private LineChartData lastPriceLineChart;
    private IXyDataSeries<Date, Double> dataSeriesLineChart;
    /**
     * Pens for the dashed lines at the deal's open and close prices. They are built once in
     * onCreateView and reused each time the annotations are rebuilt.
     */
    private SolidPenStyle solidPenStylePriceOpened;
    private SolidPenStyle solidPenStylePriceClosed;

    /**
     * Candles of the latest history load, replaced on each fetch. addDynamicDataCandleStick does
     * nothing while it is empty.
     */
    PriceSeries priceSeries = new PriceSeries();
    IxveVioBuilder ixveVioBuilder = IxveVioBuilder.instance();
    private IOhlcDataSeries<Date, Double> dataSeriesCandleStick;
    /**
     * Newest candle on screen. It is set when the candlestick chart is built and after each live
     * update, and it is the base handed to Util.getPriceBarFromValueAndTimestamp for the next live
     * price.
     */
    PriceBar lastPriceCandleStick;

    public SimulatorAlreadyClosedDealGraphicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the static screen: it reads the deal and the saved chart choices, wires both popups,
     * fills the deal summary and creates the live-price receiver. It loads no chart data itself;
     * onResume does that, since it runs after this method and again after every pause.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        FragmentSimulatorAlreadyClosedDealGraphicV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_already_closed_deal_graphic_v2, container, false);

        View view = binding.getRoot();

        // setting to binding variable
        binding.setTranslate(new Translate(getActivity()));

        // This preferences file supplies the saved time frame and chart type, the titles for the
        // open and close prices, and the weekend WebView content.
        mSharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        // A stored title takes precedence, and the resource string is used only when nothing is
        // saved under the key.
        String openPriceTitle = mSharedPreferences.getString(getString(R.string.pref_simulator_closed_deal_open_price), getString(R.string.simulator_closed_deal_open_price));

        String closePriceTitle = mSharedPreferences.getString(getString(R.string.pref_simulator_closed_deal_close_price), getString(R.string.simulator_closed_deal_close_price));

        // Both pens share width 2 and the dash array {3, 10}, and they differ only in color.
        solidPenStylePriceOpened = new SolidPenStyle(ContextCompat.getColor(getActivity(), R.color.colorPriceOpen), true, 2f, new float[]{3f, 10f});
        solidPenStylePriceClosed = new SolidPenStyle(ContextCompat.getColor(getActivity(), R.color.colorAccent), true, 2f, new float[]{3f, 10f});

        // Throws if the fragment was created without arguments, because getArguments() is then
        // null; the caller must put the Deal under the key "deal".
        mItemDeal = getArguments().getParcelable("deal");

        // The Util instance is only used to measure popup widths. When nothing is saved, the time
        // frame id defaults to 0 and the chart type id to 1, which the loaders and
        // processWithDynamicData treat as candlesticks.
        final Util util = new Util(getActivity());

        // set selected pair currency
        mSelectedPairCurrency = mItemDeal.getPairCurrency();

        // set current time chart id from shared prefs
        mCurrentTimeChart = mSharedPreferences.getInt(getActivity().getString(R.string.current_time_chart), 0);

        // set current type chart id from shared prefs
        mCurrentTypeChart = mSharedPreferences.getInt(getActivity().getString(R.string.current_type_chart), 1);


/// weekend layout
        textTimerWeekend = (TextView) view.findViewById(R.id.textTimerWeekend);
        linTimerWeekend = (LinearLayout) view.findViewById(R.id.linTimerWeekend);
        webView = (WebView)view.findViewById(R.id.webView);



/// TimeChart and TypeChart Layouts and interfaces
        // view progressbar
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // set up type chart
        linTypeChart = (LinearLayout) view.findViewById(R.id.linTypeChart);
        linTimeChart = (LinearLayout) view.findViewById(R.id.linTimeChart);

        imageTypeChart = (ImageView) view.findViewById(R.id.imageTypeChart);
        // textTimeChart and imageTypeChart must be looked up before the selection loops below,
        // because setCurrentTimeChart and setCurrentTypeChart write to them.
        textTimeChart = (TextView) view.findViewById(R.id.textTimeChart);

        /// adapter for time chart header popup
        arrayListTimeChart = Util.getArrayListTimeChart(getActivity(), mCurrentTimeChart);
        // Util returns the list with the saved id marked as selected, and that item becomes
        // current. updateAdapterList must be false here because popupMenuAdapterTime is still
        // null, so notifyDataSetChanged would fail. If no item is marked, mSelectedTimeChart stays
        // null.
        for (TimeChart t : arrayListTimeChart) {
            if (t.isSelected()) {
                setCurrentTimeChart(t, false);
            }
        }

        /// adapter for type chart header popup
        arrayListTypeChart = Util.getArrayListTypeChart(getActivity(), mCurrentTypeChart);
        // Same startup selection for the chart type, also with updateAdapterList false because
        // popupMenuAdapterTypeChart is created only below.
        for (TypeChart t : arrayListTypeChart) {
            if (t.isSelected()) {
                setCurrentTypeChart(t, false);
            }
        }

        // Each popup is anchored to its header view, and its width is measured from the adapter's
        // item content.
        final ListPopupWindow popupWindowTypeChart = new ListPopupWindow(getActivity());

        popupMenuAdapterTypeChart = new PopupMenuTypeChartAdapter(getActivity(), arrayListTypeChart);
        popupWindowTypeChart.setAnchorView(linTypeChart);
        popupWindowTypeChart.setAdapter(popupMenuAdapterTypeChart);
        popupWindowTypeChart.setContentWidth(util.measureContentWidth(popupMenuAdapterTypeChart));


        // ListPopupWindow type chart listener to set selected type chart
        popupWindowTypeChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // get selected item
                TypeChart t = arrayListTypeChart.get(position);
                // Picking the item that is already current only closes the popup. A new choice
                // updates the header and the saved id, then either reloads history with the new
                // type or shows the weekend layout, depending on the day check for this pair.
                if (mSelectedTypeChart != t) {
                    setCurrentTypeChart(t, true);
                    // show historical chart data
                    if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mSelectedPairCurrency))) {
                        showHistoricalChart();
                    } else {
                        showWeekendLayout();
                    }
                }
                popupWindowTypeChart.dismiss();
            }
        });


        // A tap on the header is counted as a simulator click before the popup opens.
        linTypeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /// count simulator clicks
                Util.countClickSimulator(getActivity());
                popupWindowTypeChart.show();
            }
        });

        final ListPopupWindow popupWindowTimeChart = new ListPopupWindow(getActivity());

        popupMenuAdapterTime = new PopupMenuTimeChartAdapter(getActivity(), arrayListTimeChart);
        popupWindowTimeChart.setAnchorView(linTimeChart);
        popupWindowTimeChart.setAdapter(popupMenuAdapterTime);
        popupWindowTimeChart.setContentWidth(util.measureContentWidth(popupMenuAdapterTime));


        // ListPopupWindow time chart listener to set selected time chart
        popupWindowTimeChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // get selected item
                TimeChart t = arrayListTimeChart.get(position);
                // Same flow as the type popup. A new time frame changes the collection name used
                // for fetching and the axis windows, so the chart is rebuilt from scratch.
                if (mSelectedTimeChart != t) {
                    setCurrentTimeChart(t, true);
                    // show historical chart data
                    if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mSelectedPairCurrency))) {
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
                /// count simulator clicks
                Util.countClickSimulator(getActivity());
                popupWindowTimeChart.show();
            }
        });

/// All IxveVioSurface Elements
        ixveVioSurface = (IxveVioSurface) view.findViewById(R.id.ixveVioSurface);
        imageArrow = (ImageView) view.findViewById(R.id.imageArrow);
        textCurrencyBig = (TextView) view.findViewById(R.id.textCurrencyBig);
        textClosePrice = (TextView) view.findViewById(R.id.textClosePrice);
        textOpenPrice = (TextView) view.findViewById(R.id.textOpenPrice);
        textProfitOfDeal = (TextView) view.findViewById(R.id.textProfitOfDeal);
        textSummaMultiplier = (TextView) view.findViewById(R.id.textSummaMultiplier);
        textClosePriceTitle = (TextView) view.findViewById(R.id.textClosePriceTitle);
        textOpenPriceTitle = (TextView) view.findViewById(R.id.textOpenPriceTitle);

        // set direction image
        String direction = mItemDeal.getDirection();
        // Only "down" and "up" set an arrow; any other direction leaves the image from the layout.
        if (direction.equals("down")) {
            imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        } else if (direction.equals("up")) {
            imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }

        // Prices are shown with String.valueOf on the double, for example 1.1 prints as "1.1" and
        // 1.0 as "1.0".
        double openPrice = mItemDeal.getOpenPrice();
        double closePrice = mItemDeal.getClosePrice();

        String textTitleClosePrice = closePriceTitle + " ";
        textClosePriceTitle.setText(textTitleClosePrice);
        String textTitleOpenPrice = openPriceTitle + " ";

        textOpenPriceTitle.setText(textTitleOpenPrice);
        textClosePrice.setText(String.valueOf(closePrice));
        textOpenPrice.setText(String.valueOf(openPrice));

        // set profit of deal and text color
        String summa = "$" + mItemDeal.getSum() + ", ×" + mItemDeal.getMultiplier();
        textSummaMultiplier.setText(summa);
        double profitOfDeal = mItemDeal.getProfit();
        // The sign of the profit picks the color and the prefix. A loss is negated so the minus is
        // written once: -12.5 shows "-$12.5", 12.5 shows "+$12.5" and exactly 0 shows "$0.0".
        if (profitOfDeal == 0) {
            textProfitOfDeal.setTextColor(Color.parseColor("#FFFFFF"));
            textProfitOfDeal.setText("$" + profitOfDeal);
        } else if (profitOfDeal > 0) {
            textProfitOfDeal.setTextColor(Color.parseColor("#53A642"));
            textProfitOfDeal.setText("+$" + profitOfDeal);
        } else {
            double profitOfDealForText = profitOfDeal * -1;
            textProfitOfDeal.setTextColor(Color.parseColor("#E64545"));
            textProfitOfDeal.setText("-$" + profitOfDealForText);
        }

        // set currency text
        String currency = mItemDeal.getPairCurrency().getFirstCurrency() + "/" + mItemDeal.getPairCurrency().getSecondCurrency();
        textCurrencyBig.setText(currency);


        // Live prices are ignored on days when the chart is hidden. A value of 0 is skipped, which
        // also covers a missing "value" extra, since getDoubleExtra then returns the default 0.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mSelectedPairCurrency))) {

                    String pairCurrencyName = intent.getStringExtra("pair_currency");
                    double value = intent.getDoubleExtra("value", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    if (value != 0) {
                        // Rounds to five decimals with HALF_UP, the same rounding the forex loader
                        // applies to its candles. For example 1.234565 becomes 1.23457.
                        BigDecimal b = BigDecimal.valueOf(value);
                        b = b.setScale(5, RoundingMode.HALF_UP);
                        value = b.doubleValue();
                        processWithDynamicData(pairCurrencyName, value, timestamp);
                    }
                }
            }
        };


        return view;
    }


    /**
     * Unregistering here pairs with the registration in onResume, so no live price updates the
     * chart while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        // The weekend countdown is restarted by onResume through showWeekendLayout.
        if (mWeekendTimer != null) {
            mWeekendTimer.cancel();
            mWeekendTimer = null;
        }
    }

    /**
     * Registers for live prices first, then either rebuilds the chart from freshly fetched history
     * or shows the weekend layout. Because this runs on every resume, coming back to the fragment
     * always refetches and rebuilds the surface.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register for real time data broadcasts
        IntentFilter intentFilter;
        intentFilter = new IntentFilter("receiver_simulator_real_time_data");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);

        if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mSelectedPairCurrency))) {
            showHistoricalChart();
        } else {
            showWeekendLayout();
        }

    }


    //  process with new dynamic real time data
    private void processWithDynamicData(String pairCurrencyName, double value, long timestamp) {
        // Applies one live price to the visible chart. Broadcasts for other pairs are dropped by
        // comparing against the pair name built with the same splitter resource as the Firestore
        // document id, ignoring case. Type id 1 turns the price into a PriceBar for the current
        // time frame, and id 2 turns it into a line point. Any other id, or a null type, only
        // stores the price and timestamp.
        String pairString = mSelectedPairCurrency.getFirstCurrency() + getString(R.string.simulator_pair_currency_splitter) + mSelectedPairCurrency.getSecondCurrency();
        if (pairString.equalsIgnoreCase(pairCurrencyName)) {
            mCurrentPrice = value;
            mCurrentTimestamp = timestamp;

            SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

            // check for type of chart
            if (mSelectedTypeChart != null) {
                // chart with candlestick type
                if (mSelectedTypeChart.getId() == 1) {
                    // There is no candle base until showCandleStickChart has run, so prices that
                    // arrive before history has loaded are dropped on this path.
                    if (lastPriceCandleStick != null) {
                        PriceBar priceBar = Util.getPriceBarFromValueAndTimestamp(lastPriceCandleStick, mSelectedTimeChart, mCurrentTimestamp, mCurrentPrice);
                        addDynamicDataCandleStick(priceBar);
                    }
                    // chart with line type
                } else if (mSelectedTypeChart.getId() == 2) {
                    // The broadcast timestamp goes to Date as milliseconds, while history times
                    // are seconds multiplied by 1000.
                    LineChartData lineChartData = new LineChartData(new Date(mCurrentTimestamp), mCurrentPrice);
                    addDynamicDataLineChart(lineChartData);
                }
            }
        }
    }


    /**
     * Appends a live point only when history is loaded and the point is strictly newer than
     * lastPriceLineChart. A repeated or older timestamp is therefore dropped, and the series stays
     * in time order. Each accepted point also rebuilds both price annotations and moves the x-axis
     * window to the current clock time.
     */
    private void addDynamicDataLineChart(LineChartData lineChartData) {

        if (arrayListLineChartData.size() > 0) {
            if (lastPriceLineChart != null) {
                long lastTimestamp = lastPriceLineChart.getxValue().getTime();
                long currentTimestamp = lineChartData.getxValue().getTime();
                if (currentTimestamp > lastTimestamp) {
                    dataSeriesLineChart.append(lineChartData.getxValue(), lineChartData.getyValue());

                    // Annotations are cleared and added again rather than updated, so exactly one
                    // close marker and line and one open marker and line remain after each point.
                    ixveVioSurface.getAnnotations().clear();

                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), mItemDeal.getClosePrice(), 3),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withY1(mItemDeal.getClosePrice())
                                    .withStroke(solidPenStylePriceClosed)
                                    .build()
                    );
                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), mItemDeal.getOpenPrice(), 2),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withStroke(solidPenStylePriceOpened)
                                    .withY1(mItemDeal.getOpenPrice())
                                    .build()
                    );


                    // The axis's own range objects are changed in place with set, which moves the
                    // view without rebuilding the axis. For example, with a getTimestamp of 900000
                    // ms, seconds is 900. The visible window then runs from now minus 27,000,000
                    // ms (30 periods) to now plus 1,800,000 ms (2 periods), and panning may reach
                    // back 63,000,000 ms (70 periods).
                    DateRange v = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRange();
                    DateRange vLimit = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRangeLimit();

                    // seconds * 30 and seconds * 70 are computed as int before the 1000L promotes
                    // the product to long. They stay exact while seconds is below 30,678,337. Live
                    // updates always use 30 and 2 visible periods with 70 allowed back, including
                    // for "1month".
                    int seconds = (int) (mSelectedTimeChart.getTimestamp() / 1000);
                    Calendar c = Calendar.getInstance();
                    Date visibleMinDate = new Date(c.getTimeInMillis() - (seconds * 30 * 1000L));
                    Date limitMinDate = new Date(c.getTimeInMillis() - (seconds * 70 * 1000L));

                    Date visibleMaxDate = new Date(c.getTimeInMillis() + (seconds * 2 * 1000L));
                    Date limitMaxDate = new Date(c.getTimeInMillis() + (seconds * 2 * 1000L));

                    v.set(new DateRange(visibleMinDate, visibleMaxDate));
                    vLimit.set(new DateRange(limitMinDate, limitMaxDate));

                    // update currect price
                    mCurrentPrice = lineChartData.getyValue();

                    lastPriceLineChart = lineChartData;
                }

            }
        }


    }


    /**
     * Merges a live bar into the candlestick series. If its date matches the last shown bar, the
     * newest data point is updated in place. Otherwise a new candle is appended and the x-axis is
     * recentred on the current time. Nothing happens until historical candles are in priceSeries.
     */
    private void addDynamicDataCandleStick(PriceBar priceBar) {

        if (priceSeries.size() > 0) {

            if (lastPriceCandleStick != null && lastPriceCandleStick.getDate() == priceBar.getDate()) {
                // The last appended candle is overwritten with the merged open, high, low and
                // close, so one period keeps one candle while prices keep arriving within it.
                dataSeriesCandleStick.update(dataSeriesCandleStick.getCount() - 1,
                        priceBar.getOpen(), priceBar.getHigh(), priceBar.getLow(), priceBar.getClose());

                ixveVioSurface.getAnnotations().clear();

                Collections.addAll(ixveVioSurface.getAnnotations(),
                        Util.getAxisMarker(getActivity(), mItemDeal.getClosePrice(), 3),
                        ixveVioBuilder.newHorizontalLineAnnotation()
                                .withStroke(solidPenStylePriceClosed)
                                .withY1(mItemDeal.getClosePrice())
                                .build()
                );
                Collections.addAll(ixveVioSurface.getAnnotations(),
                        Util.getAxisMarker(getActivity(), mItemDeal.getOpenPrice(), 2),
                        ixveVioBuilder.newHorizontalLineAnnotation()
                                .withStroke(solidPenStylePriceOpened)
                                .withY1(mItemDeal.getOpenPrice())
                                .build()
                );

                // update currect price
                mCurrentPrice = priceBar.getClose();
            } else {
                // A bar with a new date starts a new candle at the end of the series.
                dataSeriesCandleStick.append(priceBar.getDate(), priceBar.getOpen(), priceBar.getHigh(), priceBar.getLow(), priceBar.getClose());


                ixveVioSurface.getAnnotations().clear();

                Collections.addAll(ixveVioSurface.getAnnotations(),
                        Util.getAxisMarker(getActivity(), mItemDeal.getClosePrice(), 3),
                        ixveVioBuilder.newHorizontalLineAnnotation()
                                .withY1(mItemDeal.getClosePrice())
                                .withStroke(solidPenStylePriceClosed)
                                .build());
                Collections.addAll(ixveVioSurface.getAnnotations(),
                        Util.getAxisMarker(getActivity(), mItemDeal.getOpenPrice(), 2),
                        ixveVioBuilder.newHorizontalLineAnnotation()
                                .withStroke(solidPenStylePriceOpened)
                                .withY1(mItemDeal.getOpenPrice())
                                .build());


                DateRange v = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRange();
                DateRange vLimit = (DateRange) ixveVioSurface.getXAxes().get(0).getVisibleRangeLimit();

                // Same window as the line chart: 30 periods visible before now and 2 after, with
                // 70 allowed before.
                int seconds = (int) (mSelectedTimeChart.getTimestamp() / 1000);
                Calendar c = Calendar.getInstance();
                Date visibleMinDate = new Date(c.getTimeInMillis() - (seconds * 30 * 1000L));
                Date limitMinDate = new Date(c.getTimeInMillis() - (seconds * 70 * 1000L));

                Date visibleMaxDate = new Date(c.getTimeInMillis() + (seconds * 2 * 1000L));
                Date limitMaxDate = new Date(c.getTimeInMillis() + (seconds * 2 * 1000L));

                v.set(new DateRange(visibleMinDate, visibleMaxDate));
                vLimit.set(new DateRange(limitMinDate, limitMaxDate));

                // update currect price
                mCurrentPrice = priceBar.getClose();

            }

            // Stored after both branches, so the next price for the same period is merged into
            // this bar again.
            lastPriceCandleStick = priceBar;
        }


    }


    // set selected time chart
    private void setCurrentTimeChart(TimeChart t, boolean updateAdapterList) {
        // Makes t the active time frame: it stores t and its id, shows its short title in the
        // header and saves the id so the next launch restores it. With updateAdapterList true it
        // also moves the selected flag in the popup list to the item whose id equals t's and
        // refreshes the adapter.
        mSelectedTimeChart = t;
        mCurrentTimeChart = mSelectedTimeChart.getId();
        textTimeChart.setText(t.getShortTitle());

        //  update adapter
        if (updateAdapterList) {
            for (TimeChart time : arrayListTimeChart) {
                time.setSelected(false);
                if (t.getId() == time.getId()) {
                    time.setSelected(true);
                }
            }

            popupMenuAdapterTime.notifyDataSetChanged();
        }

        // write to shared preference
        mSharedPreferences.edit().putInt(getActivity().getString(R.string.current_time_chart), mCurrentTimeChart).apply();
    }

    // set selected type chart
    private void setCurrentTypeChart(TypeChart t, boolean updateAdapterList) {
        // Mirror of setCurrentTimeChart for the chart type, showing the type's icon instead of a
        // title. The saved id later picks the renderer: 1 draws candlesticks and 2 draws a line.
        mSelectedTypeChart = t;
        mCurrentTypeChart = mSelectedTypeChart.getId();
        imageTypeChart.setImageResource(t.getImageResource());

        //  update adapter
        if (updateAdapterList) {
            for (TypeChart type : arrayListTypeChart) {
                type.setSelected(false);
                if (t.getId() == type.getId()) {
                    type.setSelected(true);
                }
            }

            popupMenuAdapterTypeChart.notifyDataSetChanged();
        }

        // write to shared preference
        mSharedPreferences.edit().putInt(getActivity().getString(R.string.current_type_chart), mCurrentTypeChart).apply();
    }


    /**
     * Rebuilds the surface as a candlestick chart of priceSeries. It clears every axis, series,
     * modifier and annotation, then adds new axes, the series, pan and pinch-zoom, and the open
     * and close price lines. The series must be non-empty because its last bar is read at once;
     * both loaders check this before calling.
     */
    private void showCandleStickChart(PriceSeries priceSeries) {

        if (ixveVioBuilder == null) {
            ixveVioBuilder = IxveVioBuilder.instance();
        }

        if (ixveVioBuilder != null) {
            ixveVioSurface.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The newest close becomes the current price, and the newest bar becomes the base that
            // live prices extend.
            mCurrentPrice = priceSeries.get(priceSeries.size() - 1).getClose();

            // add xAxis and yAxis and renderable series
            // First of all get  axis from surface and clear surface
            ixveVioSurface.getYAxes().clear();
            ixveVioSurface.getXAxes().clear();
            ixveVioSurface.getRenderableSeries().clear();
            ixveVioSurface.getChartModifiers().clear();
            ixveVioSurface.getAnnotations().clear();

            lastPriceCandleStick = priceSeries.get(priceSeries.size() - 1);

            dataSeriesCandleStick = new OhlcDataSeries<>(Date.class, Double.class);
            dataSeriesCandleStick.append(priceSeries.getDateData(), priceSeries.getOpenData(), priceSeries.getHighData(), priceSeries.getLowData(), priceSeries.getCloseData());


            /// fix time chart axes
            String collection = mSelectedTimeChart.getCollectionName();

            // Window sizes are counted in periods of the time frame: 30 visible before now and 2
            // after, with 70 reachable before. For "1month" the view is fixed to 12 periods back
            // and none ahead. For example, a getTimestamp of 2,592,000,000 ms gives seconds
            // 2,592,000 and a visible start of now minus 31,104,000,000 ms, all in long
            // arithmetic.
            int beforeShowTime = 30;
            int afterShowTime = 2;
            int beforeLimitShowTime = 70;
            int afterLimitShowTime = 2;

            long seconds = mSelectedTimeChart.getTimestamp() / 1000;

            if (collection.equals("1month")) {
                beforeShowTime = 12;
                afterShowTime = 0;
                beforeLimitShowTime = 12;
                afterLimitShowTime = 0;
            }


            Calendar c = Calendar.getInstance();
            Date visibleMinDate = new Date(c.getTimeInMillis() - (seconds * beforeShowTime * 1000));
            Date limitMinDate = new Date(c.getTimeInMillis() - (seconds * beforeLimitShowTime * 1000));

            Date visibleMaxDate = new Date(c.getTimeInMillis() + (seconds * afterShowTime * 1000));
            Date limitMaxDate = new Date(c.getTimeInMillis() + (seconds * afterLimitShowTime * 1000));


            SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());


            DateAxis xAxis = ixveVioBuilder.newDateAxis()
                    .withVisibleRange(visibleMinDate, visibleMaxDate)
                    .withVisibleRangeLimit(limitMinDate, limitMaxDate)
                    .withGrowBy(0d, 0.1d)
                    .build();

            // AutoRange.Always rescales the y-axis to the data as candles change, and labels show
            // up to five decimals, matching the five-decimal rounding of prices.
            final IAxis yAxis = ixveVioBuilder.newNumericAxis()
                    .withGrowBy(0.1d, 0.1d)
                    .withAutoRangeMode(AutoRange.Always)
                    .build();
            yAxis.setMinimalZoomConstrain(0d);
            yAxis.setTextFormatting("##.#####");

            // Change the date label text format on the x-axis according to selected time chart
            if (collection.equals("15seconds")) {
                // The label format follows the collection: seconds for "15seconds", hours and
                // minutes for "5minutes" to "1hour", weekday and day for "8hours" to "7days", and
                // the month name for "1month". Any other collection keeps the axis default.
                xAxis.setTextFormatting("HH:mm:ss");
            } else if (collection.equals("5minutes") || collection.equals("15minutes") || collection.equals("1hour")) {
                xAxis.setTextFormatting("HH:mm");
            } else if (collection.equals("8hours") || collection.equals("1day") || collection.equals("7days")) {
                xAxis.setTextFormatting("EEE dd");
            } else if (collection.equals("1month")) {
                xAxis.setTextFormatting("MMM");
            }

            // The zoom constraints are given as millisecond counts. "15seconds" gets 150,000 and
            // 1,000,000. "5minutes" and "15minutes" get 1,000,000 and 50,000,000, and "1hour" gets
            // 10,000,000 and 60,000,000. "7days" sets only a minimum of 10,080,000. Every other
            // collection, "1month" included, gets both constraints set to 14,400,000 (4 hours).
            if (collection.equals("15seconds")) {
                xAxis.setMinimalZoomConstrain(150000L);
                xAxis.setMaximumZoomConstrain(1000000L);
            } else if (collection.equals("5minutes") || collection.equals("15minutes")) {
                xAxis.setMinimalZoomConstrain(1000000L);
                xAxis.setMaximumZoomConstrain(50000000L);
            } else if (collection.equals("1hour")) {
                xAxis.setMinimalZoomConstrain(10000000L);
                xAxis.setMaximumZoomConstrain(60000000L);
            } else if (collection.equals("7days")) {
                xAxis.setMinimalZoomConstrain(10080 * 1000L);
            } else {
                xAxis.setMinimalZoomConstrain(4 * 3600 * 1000L);
                xAxis.setMaximumZoomConstrain(4 * 3600 * 1000L);
            }


            final FastCandlestickRenderableSeries candlestickSeries = ixveVioBuilder.newCandlestickSeries()
                    .withStrokeUp(Color.parseColor("#53A642"))
                    .withFillUpColor(Color.parseColor("#53A642"))
                    .withStrokeDown(Color.parseColor("#E64545"))
                    .withFillDownColor(Color.parseColor("#E64545"))
                    .withDataSeries(dataSeriesCandleStick)
                    .build();
            candlestickSeries.setDataPointWidth(0.3);


            // The axes, series, modifiers and annotations are all added inside one
            // UpdateSuspender.using block, so the surface gets them as a single batch.
            UpdateSuspender.using(ixveVioSurface, new Runnable() {

                @Override

                public void run() {


                    Collections.addAll(ixveVioSurface.getRenderableSeries(), candlestickSeries);
                    Collections.addAll(ixveVioSurface.getXAxes(), xAxis);
                    Collections.addAll(ixveVioSurface.getYAxes(), yAxis);


                    final PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();
                    final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                    zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);
                    final XAxisDragModifier dragModifier = new XAxisDragModifier();
                    dragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);

                    ixveVioSurface.getChartModifiers().add(zoomPanModifier);
                    ixveVioSurface.getChartModifiers().add(pinchZoomModifier);

                    // The markers use the deal's fixed close and open prices, so these lines stay
                    // in place while live prices move the series.
                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), mItemDeal.getClosePrice(), 3),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withStroke(solidPenStylePriceClosed)
                                    .withY1(mItemDeal.getClosePrice())
                                    .build()
                    );
                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), mItemDeal.getOpenPrice(), 2),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withStroke(solidPenStylePriceOpened)
                                    .withY1(mItemDeal.getOpenPrice())
                                    .build()
                    );


                    isChartAlreadyShown = true;

                }

            });
        }


    }


    /**
     * Routes loading by pair kind. Crypto pairs go to the HTTP loader, and pairs whose type equals
     * "currency_type_forex", ignoring case, go to Firestore. Any other type loads nothing and
     * leaves the views as they are.
     */
    private void showHistoricalChart() {
        if (Util.isPairCurrencyCrypto(mSelectedPairCurrency)) {

            showHistoricalChartCrypto();

        } else if (mSelectedPairCurrency.getType().equalsIgnoreCase("currency_type_forex")) {

            showHistoricalChartForex();

        }
    }

    /**
     * Shows the progress bar, hides the weekend view and fetches candles for the pair and the time
     * frame's collection through HistoricalDataPrice. It does nothing when the fragment is not
     * attached, because getActivity could then be null.
     */
    private void showHistoricalChartCrypto() {
        if (isAdded()) {

            if (ixveVioBuilder == null) {
                ixveVioBuilder = IxveVioBuilder.instance();
            }
            ixveVioSurface.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            linTimerWeekend.setVisibility(View.GONE);
            linTimeChart.setVisibility(View.VISIBLE);

            final String firstCurrencyName = mSelectedPairCurrency.getFirstCurrency();
            final String secondCurrencyName = mSelectedPairCurrency.getSecondCurrency();
            final String collection = mSelectedTimeChart.getCollectionName();


            // load historical price data
            final HistoricalDataPrice historicalDataPrice = new HistoricalDataPrice(firstCurrencyName, secondCurrencyName, collection);
            historicalDataPrice.getHistoricalPriceData(getActivity(), new VolleyCallback() {
                @Override
                public void onSuccess(boolean result) {

                }

                @Override
                public void onSuccess(JSONArray response) {
                    // Both shared lists are cleared before parsing, so a JSONException leaves them
                    // empty, and live updates are ignored until the next successful load.
                    try {
                        arrayListLineChartData.clear();
                        priceSeries.clear();

                        PriceSeries ps = new PriceSeries();
                        for (int i = 0; i < response.length(); i++) {

                            JSONObject jsonObject = response.getJSONObject(i);

                            double o = jsonObject.getDouble("open");
                            double h = jsonObject.getDouble("high");
                            double l = jsonObject.getDouble("low");
                            double c = jsonObject.getDouble("close");
                            // "time" is in seconds and is multiplied by 1000 for Date; for example
                            // 90 becomes 90,000 ms after the epoch.
                            long timestamp = jsonObject.getLong("time");

                            Date timeDate = new Date(timestamp * 1000);

                            PriceBar priceBar = new PriceBar(timeDate, o, h, l, c);
                            ps.add(priceBar);
                        }

                        // The parsed bars pass through getArrayListPriceBar before display. The
                        // line points are then taken from its output, one close per bar, so both
                        // chart types show the same periods.
                        priceSeries = historicalDataPrice.getArrayListPriceBar(ps);


                        for (int i = 0; i < priceSeries.size(); i++) {
                            PriceBar priceBarNewItem = priceSeries.get(i);
                            LineChartData lineChartData = new LineChartData(priceBarNewItem.getDate(), priceBarNewItem.getClose());

                            arrayListLineChartData.add(lineChartData);
                        }

                        // The response can arrive after the fragment is detached, so views are
                        // touched only while it is still added. The chart type current at arrival
                        // decides the renderer, and an empty result leaves the progress bar
                        // showing.
                        if (isAdded()) {
                            int idTypeChart = mSelectedTypeChart.getId();
                            if (idTypeChart == 1) {
                                if (priceSeries.size() > 0) {
                                    showCandleStickChart(priceSeries);
                                }
                            } else if (idTypeChart == 2) {
                                if (arrayListLineChartData.size() > 0) {
                                    showLineChart(arrayListLineChartData);
                                }
                            }

                        }

                    } catch (JSONException e) {
                        // Only the stack trace is printed, so the progress bar stays visible.
                        e.printStackTrace();
                    }
                }

                // A request error changes nothing: the progress bar stays visible, and the lists
                // keep their earlier contents.
                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Loads candles from Firestore through the FirebaseApp named "secondary", which must already
     * be initialized or getInstance throws. Documents are read once from
     * candles/<pair>/<collection>, sorted by their X field.
     */
    private void showHistoricalChartForex() {

        // remove prev listeners
        if (listenerDynamicDataCandleStick != null) {
            listenerDynamicDataCandleStick.remove();
        }

        if (ixveVioBuilder == null) {
            ixveVioBuilder = IxveVioBuilder.instance();
        }
        ixveVioSurface.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        linTimerWeekend.setVisibility(View.GONE);
        linTimeChart.setVisibility(View.VISIBLE);
        linTypeChart.setVisibility(View.VISIBLE);

        // Built with the same splitter resource as processWithDynamicData, so the document id and
        // the live broadcast's pair name take the same form.
        String pairName = mSelectedPairCurrency.getFirstCurrency() + getString(R.string.simulator_pair_currency_splitter) + mSelectedPairCurrency.getSecondCurrency();
        String collection = mSelectedTimeChart.getCollectionName();


        FirebaseFirestore db = FirebaseFirestore.getInstance(FirebaseApp.getInstance("secondary"));
        db.collection("candles").document(pairName)
                .collection(collection)
                .orderBy("X")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {

                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {


                        // An unsuccessful task is ignored, and the progress bar stays. On success,
                        // both shared lists are rebuilt from the documents in ascending X order.
                        if (task.isSuccessful()) {
                            arrayListLineChartData.clear();
                            priceSeries.clear();

                            for (DocumentSnapshot document : task.getResult()) {
                                // set x value
                                long timestamp = (long) document.get("X");
                                // X holds seconds. The cast needs Firestore to return it as an
                                // integer, which arrives as a Long, and it is multiplied by 1000
                                // for Date.
                                Date timeDate = new Date(timestamp * 1000);
                                SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

                                DecimalFormat formatter = new DecimalFormat("#0.0000");


                                // Y must hold at least five numbers. Indexes 0 to 3 are open,
                                // high, low and close, and index 4 is a separate value used only
                                // for the line chart.
                                ArrayList<Double> ohlcArrayList = (ArrayList<Double>) document.get("Y");


                                // Each value goes through BigDecimal.valueOf and is rounded
                                // HALF_UP to five decimals; for example 1.0842049 becomes 1.0842.
                                // This matches the y-axis label format.
                                BigDecimal b = BigDecimal.valueOf(ohlcArrayList.get(0));


                                double o = b.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                b = BigDecimal.valueOf(ohlcArrayList.get(1));
                                double h = b.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                b = BigDecimal.valueOf(ohlcArrayList.get(2));
                                double l = b.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                b = BigDecimal.valueOf(ohlcArrayList.get(3));
                                double c = b.setScale(5, RoundingMode.HALF_UP).doubleValue();

                                b = BigDecimal.valueOf(ohlcArrayList.get(4));
                                double lineChartD = b.setScale(5, RoundingMode.HALF_UP).doubleValue();


                                // A document is dropped when any of open, high, low or close is
                                // zero. Its line point is dropped with it, so both lists stay the
                                // same length. A zero in the line value alone does not drop the
                                // document.
                                if (o != 0 && h != 0 && l != 0 && c != 0) {

                                    PriceBar priceBar = new PriceBar(timeDate, o, h, l, c);
                                    priceSeries.add(priceBar);

                                    LineChartData lineChartData = new LineChartData(timeDate, lineChartD);
                                    arrayListLineChartData.add(lineChartData);
                                }


                            }

                            // Same attachment check and type-based choice as the crypto loader,
                            // with the same empty-result behaviour.
                            if (isAdded()) {
                                int idTypeChart = mSelectedTypeChart.getId();
                                if (idTypeChart == 1) {
                                    if (priceSeries.size() > 0) {
                                        showCandleStickChart(priceSeries);
                                    }
                                } else if (idTypeChart == 2) {
                                    if (arrayListLineChartData.size() > 0) {
                                        showLineChart(arrayListLineChartData);
                                    }
                                }

                            }

                        }
                    }
                });

    }


    /**
     * Rebuilds the surface as a single line from list, with the same axis windows, modifiers and
     * price lines as the candlestick chart. The x-axis formats labels through
     * CustomDateLabelFormatter and sets no zoom constraints. list must be non-empty, because its
     * last item becomes lastPriceLineChart, which later live points must be newer than.
     */
    private void showLineChart(ArrayList<LineChartData> list) {

        if (ixveVioBuilder == null) {
            ixveVioBuilder = IxveVioBuilder.instance();
        }

        if (ixveVioBuilder != null) {
            ixveVioSurface.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            ixveVioSurface.getYAxes().clear();
            ixveVioSurface.getXAxes().clear();
            ixveVioSurface.getRenderableSeries().clear();
            ixveVioSurface.getChartModifiers().clear();
            ixveVioSurface.getAnnotations().clear();

            // clear previous line data and create a new series
            if (dataSeriesLineChart != null) {
                // The old series is emptied before a new one replaces it; its renderable series
                // was already removed from the surface above.
                dataSeriesLineChart.clear();
            }
            dataSeriesLineChart = ixveVioBuilder.newXyDataSeries(Date.class, Double.class).build();

            /// fix time chart axes
            String collection = mSelectedTimeChart.getCollectionName();
            int beforeShowTime = 30;
            int afterShowTime = 2;
            int beforeLimitShowTime = 70;
            int afterLimitShowTime = 2;
            long seconds = mSelectedTimeChart.getTimestamp() / 1000;

            if (collection.equals("1month")) {
                beforeShowTime = 12;
                afterShowTime = 0;
                beforeLimitShowTime = 12;
                afterLimitShowTime = 0;
            }


            Calendar c = Calendar.getInstance();

            Date visibleMinDate = new Date(c.getTimeInMillis() - (seconds * beforeShowTime * 1000));
            Date limitMinDate = new Date(c.getTimeInMillis() - (seconds * beforeLimitShowTime * 1000));
            Date visibleMaxDate = new Date(c.getTimeInMillis() + (seconds * afterShowTime * 1000));
            Date limitMaxDate = new Date(c.getTimeInMillis() + (seconds * afterLimitShowTime * 1000));


            SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());


            final DateAxis xAxis = ixveVioBuilder.newDateAxis()
                    .withVisibleRange(visibleMinDate, visibleMaxDate)
                    .withVisibleRangeLimit(limitMinDate, limitMaxDate)
                    .withGrowBy(0d, 0.1d)
                    .withLabelProvider(new DateLabelProvider(new CustomDateLabelFormatter()))
                    .build();

            final IAxis yAxis = ixveVioBuilder.newNumericAxis()
                    .withGrowBy(0.1d, 0.1d)
                    .withAutoRangeMode(AutoRange.Always)
                    .build();
            yAxis.setMinimalZoomConstrain(0d);
            yAxis.setTextFormatting("##.#####");

            // Points are appended in list order, which for forex data is ascending X.
            for (LineChartData lineChartData : list) {
                dataSeriesLineChart.append(lineChartData.getxValue(), lineChartData.getyValue());
            }

            lastPriceLineChart = list.get(list.size() - 1);

            // Unlike the dashed price pens, the empty dash array gives a solid line.
            SolidPenStyle lineStyle = new SolidPenStyle(0xFF279B27, true, 2f, new float[]{});

            final FastLineRenderableSeries rSeries = ixveVioBuilder.newLineSeries()
                    .withDataSeries(dataSeriesLineChart)
                    .withStrokeStyle(lineStyle)
                    .build();


            UpdateSuspender.using(ixveVioSurface, new Runnable() {

                @Override

                public void run() {

                    Collections.addAll(ixveVioSurface.getXAxes(), xAxis);
                    Collections.addAll(ixveVioSurface.getYAxes(), yAxis);
                    Collections.addAll(ixveVioSurface.getRenderableSeries(), rSeries);


                    final PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();
                    final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                    zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);
                    final XAxisDragModifier dragModifier = new XAxisDragModifier();
                    dragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);

                    ixveVioSurface.getChartModifiers().add(zoomPanModifier);
                    ixveVioSurface.getChartModifiers().add(pinchZoomModifier);

                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), mItemDeal.getClosePrice(), 3),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withY1(mItemDeal.getClosePrice())
                                    .withStroke(solidPenStylePriceClosed)
                                    .build()
                    );
                    Collections.addAll(ixveVioSurface.getAnnotations(),
                            Util.getAxisMarker(getActivity(), mItemDeal.getOpenPrice(), 2),
                            ixveVioBuilder.newHorizontalLineAnnotation()
                                    .withStroke(solidPenStylePriceOpened)
                                    .withY1(mItemDeal.getOpenPrice())
                                    .build()
                    );

                    isChartAlreadyShown = true;

                }

            });
        }

    }


    /**
     * Replaces the chart and both header pickers with a countdown and WebView content while the
     * chart is not shown. The countdown length is Util.getEndTimestamp minus
     * Util.getCurrentTimestamp, which CountDownTimer treats as milliseconds.
     */
    private void showWeekendLayout() {
        ixveVioSurface.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        linTimeChart.setVisibility(View.GONE);
        linTypeChart.setVisibility(View.GONE);
        linTimerWeekend.setVisibility(View.VISIBLE);

        long startTimestamp = Util.getCurrentTimestamp();
        long endTimestamp = Util.getEndTimestamp();
        long difference = endTimestamp - startTimestamp;


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // The content comes from SharedPreferences and defaults to an empty string, which is
        // loaded as empty HTML.
        String webViewWeekendContent = mSharedPreferences.getString(getString(R.string.pref_web_view_weekend_content), "");

        // Any value that starts with "http", which also covers "https", is treated as a link and
        // passed through LinkFormatterReplaceUtil before loading. Anything else is rendered as
        // HTML text with an empty base URL.
        if (webViewWeekendContent.startsWith("http") || webViewWeekendContent.startsWith("https")) {
            // is URL link
            String finalLink = LinkFormatterReplaceUtil.replace(getActivity(),webViewWeekendContent);
            webView.loadUrl(finalLink);
        } else {
            webView.loadDataWithBaseURL("", webViewWeekendContent, "text/html", "UTF-8", "");
        }

        // Cancelling first keeps a single timer writing to textTimerWeekend when this method runs
        // again from onResume or from onFinish.
        if (mWeekendTimer != null) {
            mWeekendTimer.cancel();
        }
        mWeekendTimer = new CountDownTimer(difference, 1000) {
            @Override
            public void onTick(long millis) {
                // millis is split into hours, minutes and seconds, and whole days are added to the
                // hours, so the display does not wrap at 24. For example, 90,061,000 ms gives days
                // 1, hours 1 + 24 = 25, minutes 1 and seconds 1, shown as "25:01:01". Values below
                // 10 get a leading zero.
                float days = millis / (24 * 60 * 60 * 1000);
                long seconds = millis / 1000 % 60;
                long minutes = millis / (60 * 1000) % 60;
                long hours = (long) (millis / (60 * 60 * 1000) % 24 + days * 24);
                String out = ((hours >= 10) ? String.valueOf(hours) : "0" + String.valueOf(hours)) + ":"
                        + ((minutes >= 10) ? String.valueOf(minutes) : "0" + String.valueOf(minutes)) + ":"
                        + ((seconds >= 10) ? String.valueOf(seconds) : "0" + String.valueOf(seconds));
                textTimerWeekend.setText(out);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the day check runs again. If it now passes the chart
                // loads; otherwise a new countdown starts from freshly read timestamps.
                if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mSelectedPairCurrency))) {
                    showHistoricalChart();
                } else {
                    showWeekendLayout();
                }

            }

        }.start();
    }


}
