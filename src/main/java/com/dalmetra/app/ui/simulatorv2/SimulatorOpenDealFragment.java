/*
 * Builds a form for opening a simulated deal: direction, sum, multiplier, and optional take-profit
 * and stop-loss. The live price comes from the local "receiver_simulator_real_time_data"
 * broadcast, registered only between onResume and onPause. Each tick for this pair updates the
 * shown price and appends a point to the line chart. The commission is recomputed on every edit of
 * the sum or the multiplier. On days when Util says no chart is shown, a countdown panel replaces
 * the chart and the open button is disabled. openDeal validates the input, inserts a Deal whose
 * profit starts at minus the commission, debits the sum, and then switches to the all-deals
 * screen.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.adapter.ListAdapterMultiplier;
import com.dalmetra.app.databinding.FragmentSimulatorOpenDealV2Binding;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.model.TimeChart;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.util.CustomDateLabelFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Opens a simulated deal on the pair passed in the arguments ("direction", "pair_currency",
 * "time_chart", "price"): sum, multiplier, optional take-profit and stop-loss, at the live price.
 */
public class SimulatorOpenDealFragment extends Fragment {

    // Commission as a fraction of the volume (sum × multiplier), as the service settles it.
    static final double COMMISSION = 0.001;

    private FragmentSimulatorOpenDealV2Binding binding;
    private SharedPreferences mSharedPreferences;
    private DBHelper dbHelper;
    private PairCurrency mPairCurrency;
    private TimeChart mTimeChart;
    private String mDirection;
    /**
     * Starts from the "price" argument and is replaced by every matching non-zero tick; openDeal
     * uses it as both open and close price.
     */
    private double mCurrentPrice;
    /**
     * 0 means "not set"; every place that reads it treats only values above 0 as set.
     */
    private int mTakeProfit = 0;
    private int mStopLoss = 0;
    private Dialog dialogMultiplier;
    private BroadcastReceiver mReceiver;
    /**
     * Stays null when the weekend layout is shown, so incoming ticks then skip the chart.
     */
    private IXyDataSeries<Date, Double> dataSeriesLineChart;
    /**
     * Timestamp of the newest chart point; older or equal ticks are not appended.
     */
    private long mLastTickTime;

    public SimulatorOpenDealFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_open_deal_v2, container, false);
        binding.setTranslate(new Translate(getActivity()));

        mSharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        dbHelper = DBHelper.getInstance(getActivity());

        Bundle bundle = getArguments();
        mDirection = bundle.getString("direction");
        mPairCurrency = bundle.getParcelable("pair_currency");
        mTimeChart = bundle.getParcelable("time_chart");
        // A missing "price" reads as 0. openDeal then refuses to open until a tick brings a real
        // price.
        mCurrentPrice = bundle.getDouble("price");

        ((SimulatorActivity) getActivity()).setCurrencyTitleToolbar(mPairCurrency.getFirstCurrency() + "/" + mPairCurrency.getSecondCurrency());
        // The time chart is optional; without it only the label is skipped, and the chart falls
        // back to 60-second spacing.
        if (mTimeChart != null) {
            binding.textTimeChart.setText(mTimeChart.getTitle());
        }
        binding.textCurrentPrice.setText(String.valueOf(mCurrentPrice));

        // Any direction other than "up" shows the down state.
        setDirection(mDirection);
        binding.relativeArrowUp.setOnClickListener(v -> setDirection("up"));
        binding.relativeArrowDown.setOnClickListener(v -> setDirection("down"));

        // These defaults are set before the watcher is attached, which is why updateCommission is
        // called explicitly below.
        binding.editSumma.setText("100");
        binding.editMultiplier.setText("1");
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommission();
            }
        };
        binding.editSumma.addTextChangedListener(textWatcher);
        binding.editMultiplier.addTextChangedListener(textWatcher);
        // With the defaults this shows 100 × 1 × 0.001, displayed as "$0.10".
        updateCommission();

        binding.linMultiplier.setOnClickListener(v -> showDialogMultiplier());

        binding.linEditStopLossProfit.setVisibility(View.GONE);
        // Turning the switch on only opens the dialog. If that dialog ends with nothing set,
        // updateTakeProfitAndStopLoss turns the switch back off.
        binding.switchProfitStopLoss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                showDialogTakeProfitAndStopLoss();
            } else {
                mTakeProfit = 0;
                mStopLoss = 0;
                binding.linEditStopLossProfit.setVisibility(View.GONE);
            }
        });
        binding.linEditStopLossProfit.setOnClickListener(v -> showDialogTakeProfitAndStopLoss());

        // The chart is shown only when Util allows it for this kind of pair, crypto or not.
        if (Util.isDayOfWeekForShowChart(Util.isPairCurrencyCrypto(mPairCurrency))) {
            binding.linTimerWeekend.setVisibility(View.GONE);
            showLineChart();
        } else {
            showWeekendLayout();
        }

        binding.relativeMainButton.setOnClickListener(v -> openDeal());

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's pair is compared ignoring case with first + splitter resource +
                // second.
                String pairString = mPairCurrency.getFirstCurrency() + getString(R.string.simulator_pair_currency_splitter) + mPairCurrency.getSecondCurrency();
                double value = intent.getDoubleExtra("value", 0);
                // A zero or missing value counts as no price and is ignored.
                if (value != 0 && pairString.equalsIgnoreCase(intent.getStringExtra("pair_currency"))) {
                    mCurrentPrice = value;
                    binding.textCurrentPrice.setText(String.valueOf(mCurrentPrice));
                    // A tick without a timestamp reads as 0 and never passes the ordering check
                    // below.
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    // the line takes only ticks newer than its last point: its x values stay sorted
                    if (dataSeriesLineChart != null && timestamp > mLastTickTime) {
                        mLastTickTime = timestamp;
                        dataSeriesLineChart.append(new Date(timestamp), mCurrentPrice);
                    }
                }
            }
        };

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("receiver_simulator_real_time_data"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void setDirection(String direction) {
        mDirection = direction;
        boolean isUp = direction.equals("up");
        binding.imageMainArrow.setImageResource(isUp ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);
        binding.textMainStatusDeal.setText(isUp
                ? mSharedPreferences.getString(getString(R.string.pref_simulator_open_up_new), getString(R.string.simulator_open_up_new))
                : mSharedPreferences.getString(getString(R.string.pref_simulator_open_down_new), getString(R.string.simulator_open_down_new)));
        binding.relativeArrowUp.setAlpha(isUp ? 1f : 0.4f);
        binding.relativeArrowDown.setAlpha(isUp ? 0.4f : 1f);
    }

    /**
     * Returns 0 for empty, non-numeric or over-9-character text. Nine digits, up to 999999999,
     * always fit an int. "-5" parses to -5, which callers treat like unset because they only
     * accept positive values. "1234567890" has 10 characters and gives 0.
     */
    private int getIntFromText(EditText editText) {
        String text = editText.getText().toString().trim();
        // Longer input would not fit an int; it counts as not entered.
        if (TextUtils.isEmpty(text) || text.length() > 9) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateCommission() {
        // The cast makes the product a double, so large inputs cannot overflow an int here. For
        // example, sum 250 and multiplier 20 give 5000 × 0.001, shown as "$5.00".
        double commission = (double) getIntFromText(binding.editSumma) * getIntFromText(binding.editMultiplier) * COMMISSION;
        binding.textCommission.setText("$" + String.format(Locale.US, "%.2f", commission));
    }

    /**
     * Setting the text fires the watcher, so the commission is updated as well.
     */
    public void setNewMultiplier(Integer multiplier) {
        binding.editMultiplier.setText(String.valueOf(multiplier));
        if (dialogMultiplier != null) {
            dialogMultiplier.dismiss();
        }
    }

    /**
     * Empties the field and shows the keyboard so a custom multiplier can be typed.
     */
    public void setFocusMultiplier() {
        if (dialogMultiplier != null) {
            dialogMultiplier.dismiss();
        }
        binding.editMultiplier.setText("");
        binding.editMultiplier.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.editMultiplier, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The multiplier list; its last row (-1) lets the user type another value.
     */
    private void showDialogMultiplier() {
        // A new dialog is built on each open; the field keeps the latest one so setNewMultiplier
        // and setFocusMultiplier can dismiss it.
        dialogMultiplier = new Dialog(getActivity());
        dialogMultiplier.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_summa, null);
        dialogMultiplier.setContentView(view);

        TextView textTitle = view.findViewById(R.id.textTitle);
        textTitle.setText(mSharedPreferences.getString(getString(R.string.pref_simulator_open_deal_enter_multiplier), getString(R.string.simulator_open_deal_enter_multiplier)));

        ArrayList<Integer> multipliers = new ArrayList<>(Arrays.asList(1, 2, 5, 10, 20, 50, 100, -1));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the current field value, or 0 if the field is empty or invalid.
        recyclerView.setAdapter(new ListAdapterMultiplier(getActivity(), multipliers, this, getIntFromText(binding.editMultiplier)));
        dialogMultiplier.show();
    }

    private void showDialogTakeProfitAndStopLoss() {
        final Dialog dialog = new Dialog(getActivity());
        // The dialog cannot be cancelled by outside touch, so it only closes through a button, and
        // each button ends with updateTakeProfitAndStopLoss.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_take_profit_and_stop_loss, null);
        dialog.setContentView(view);

        TextView textTitle = view.findViewById(R.id.textTitle);
        final EditText editTakeProfit = view.findViewById(R.id.editTakeProfit);
        final EditText editStopLoss = view.findViewById(R.id.editStopLoss);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnSet = view.findViewById(R.id.btnSet);

        textTitle.setText(mSharedPreferences.getString(getString(R.string.pref_simulator_dialog_take_profit_stop_loss_title), getString(R.string.simulator_dialog_take_profit_stop_loss_title)));
        btnCancel.setText(mSharedPreferences.getString(getString(R.string.pref_simulator_dialog_take_profit_stop_loss_cancel), getString(R.string.simulator_dialog_take_profit_stop_loss_cancel)));
        btnSet.setText(mSharedPreferences.getString(getString(R.string.pref_simulator_dialog_take_profit_stop_loss_set), getString(R.string.simulator_dialog_take_profit_stop_loss_set)));
        // Only positive stored values are prefilled.
        if (mTakeProfit > 0) editTakeProfit.setText(String.valueOf(mTakeProfit));
        if (mStopLoss > 0) editStopLoss.setText(String.valueOf(mStopLoss));

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // Cancel keeps the previous values; if none were set, the switch goes back off.
            updateTakeProfitAndStopLoss();
        });

        btnSet.setOnClickListener(v -> {
            // For example, with sum 100 a stop-loss of 100 is rejected and 99 is accepted. With an
            // empty sum field the sum reads as 0, so every positive stop-loss is rejected.
            int stopLoss = getIntFromText(editStopLoss);
            // A stop-loss at or beyond the sum could never fire: the deal is closed at -sum anyway.
            if (stopLoss > 0 && stopLoss >= getIntFromText(binding.editSumma)) {
                Toast.makeText(getActivity(), mSharedPreferences.getString(getString(R.string.pref_unable_to_set_stop_loss_when_open_deal), getString(R.string.unable_to_set_stop_loss_when_open_deal)), Toast.LENGTH_LONG).show();
                return;
            }
            // The take-profit is taken as entered; 0 or less just means none.
            mTakeProfit = getIntFromText(editTakeProfit);
            mStopLoss = stopLoss;
            dialog.dismiss();
            updateTakeProfitAndStopLoss();
        });

        dialog.show();
    }

    private void updateTakeProfitAndStopLoss() {
        boolean isSet = mTakeProfit > 0 || mStopLoss > 0;
        binding.textTakeProfit.setText(mTakeProfit > 0 ? "$" + mTakeProfit : "-");
        binding.textStopLoss.setText(mStopLoss > 0 ? "$" + mStopLoss : "-");
        binding.linEditStopLossProfit.setVisibility(isSet ? View.VISIBLE : View.GONE);
        if (!isSet) {
            // Unchecking fires the switch listener, which clears both values and hides the row
            // again.
            binding.switchProfitStopLoss.setChecked(false);
        }
    }

    private void showLineChart() {
        IxveVioBuilder ixveVioBuilder = IxveVioBuilder.instance();
        // getTimestamp is divided by 1000 to get seconds, with a default of 60 seconds.
        long seconds = mTimeChart != null ? mTimeChart.getTimestamp() / 1000 : 60;
        long now = Calendar.getInstance().getTimeInMillis();

        // The view spans 30 intervals back and 2 ahead. For 60 seconds that is 30 minutes before
        // now to 2 minutes after.
        final DateAxis xAxis = ixveVioBuilder.newDateAxis()
                .withVisibleRange(new Date(now - seconds * 30 * 1000), new Date(now + seconds * 2 * 1000))
                .withGrowBy(0d, 0.1d)
                .withLabelProvider(new DateLabelProvider(new CustomDateLabelFormatter()))
                .build();
        final IAxis yAxis = ixveVioBuilder.newNumericAxis()
                .withGrowBy(0.1d, 0.1d)
                .withAutoRangeMode(AutoRange.Always)
                .build();
        dataSeriesLineChart = ixveVioBuilder.newXyDataSeries(Date.class, Double.class).build();
        // A first point is added only for a real price. mLastTickTime = now also drops any tick
        // stamped earlier than the chart's creation.
        if (mCurrentPrice != 0) {
            mLastTickTime = now;
            dataSeriesLineChart.append(new Date(now), mCurrentPrice);
        }
        final FastLineRenderableSeries rSeries = ixveVioBuilder.newLineSeries()
                .withDataSeries(dataSeriesLineChart)
                .withStrokeStyle(new SolidPenStyle(0xFF279B27, true, 2f, new float[]{}))
                .build();

        // The axes and the series are attached together inside one UpdateSuspender.using block.
        UpdateSuspender.using(binding.ixveVioSurface, new Runnable() {
            @Override
            public void run() {
                Collections.addAll(binding.ixveVioSurface.getXAxes(), xAxis);
                Collections.addAll(binding.ixveVioSurface.getYAxes(), yAxis);
                Collections.addAll(binding.ixveVioSurface.getRenderableSeries(), rSeries);
            }
        });
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Forex on a closed-market day: no chart and no opening until the market opens.
     */
    private void showWeekendLayout() {
        binding.ixveVioSurface.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.linTimerWeekend.setVisibility(View.VISIBLE);
        binding.relativeMainButton.setEnabled(false);
        // The HTML comes from preferences, or an empty page if none is stored.
        binding.webView.loadDataWithBaseURL("", mSharedPreferences.getString(getString(R.string.pref_web_view_weekend_content), ""), "text/html", "UTF-8", "");

        // The countdown is computed once and does not tick. For example, 3725000 ms gives
        // "01:02:05". Hours are not wrapped, so 50 hours shows "50".
        long millis = Util.getEndTimestamp() - Util.getCurrentTimestamp();
        binding.textTimerWeekend.setText(String.format(Locale.US, "%02d:%02d:%02d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60));
    }

    private void openDeal() {
        int sum = getIntFromText(binding.editSumma);
        int multiplier = getIntFromText(binding.editMultiplier);
        String message = null;
        // The checks run in this order, and only the first failing one is reported.
        if (sum <= 0) {
            message = mSharedPreferences.getString(getString(R.string.pref_simulator_open_deal_enter_sum), getString(R.string.simulator_open_deal_enter_sum));
        } else if (multiplier <= 0) {
            message = mSharedPreferences.getString(getString(R.string.pref_simulator_open_deal_enter_multiplier), getString(R.string.simulator_open_deal_enter_multiplier));
        } else if (sum > dbHelper.getBalance()) {
            message = mSharedPreferences.getString(getString(R.string.pref_simulator_open_deal_sum_higher_than_balance), getString(R.string.simulator_open_deal_sum_higher_than_balance));
        } else if (mCurrentPrice <= 0) {
            message = mSharedPreferences.getString(getString(R.string.pref_simulator_open_deal_wrong_open_price), getString(R.string.simulator_open_deal_wrong_open_price));
        }
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return;
        }

        long timestamp = Calendar.getInstance().getTimeInMillis();
        Deal deal = new Deal();
        deal.setPairCurrency(mPairCurrency);
        deal.setDirection(mDirection);
        deal.setOpenPrice(mCurrentPrice);
        // The close price starts equal to the open price; the close screen treats a non-zero close
        // price as the latest price.
        deal.setClosePrice(mCurrentPrice);
        deal.setSum(sum);
        deal.setMultiplier(multiplier);
        deal.setCommission(COMMISSION);
        // The profit starts at minus the commission. For example, sum 100 with multiplier 10 gives
        // -1.0.
        deal.setProfit(-sum * multiplier * COMMISSION);
        deal.setTimestampOpenDeal(timestamp);
        deal.setDealOpen(true);
        deal.setTakeProfitSet(mTakeProfit > 0);
        deal.setTakeProfit(mTakeProfit);
        deal.setStopLossSet(mStopLoss > 0);
        deal.setStopLoss(mStopLoss);
        dbHelper.insertDeal(deal);

        String hint = mSharedPreferences.getString(getString(R.string.pref_simulator_open_deal_hint), getString(R.string.simulator_open_deal_hint));
        // Only the sum is debited, recorded with the hint and the pair.
        dbHelper.setBalance(-sum, dbHelper.getBalance() - sum, hint + " " + mPairCurrency.getFirstCurrency() + "/" + mPairCurrency.getSecondCurrency(), timestamp);

        SimulatorActivity activity = (SimulatorActivity) getActivity();
        activity.updateCurrentBalanceInToolbar();
        // The all-deals screen opens with arguments (0, true).
        activity.openFragmentAllDeals(0, true);
    }
}
