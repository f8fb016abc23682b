/*
 * Shows an open deal with its latest price and profit and lets the user close it. Starting values
 * come from the deal in the arguments. After that, a local "receiver_simulator_profit" broadcast
 * about the same deal replaces mProfit and mCurrentPrice and redraws them. The receiver is only
 * registered between onResume and onPause. Closing starts with a confirmation dialog. When the
 * profit is negative and SimulatorActivity.rewardAdLoader reports ready, a second dialog offers to
 * delete the deal instead, and its OK button is handed to NegativeDealAdClickListener. closeDeal
 * and deleteNegativeDeal both re-check that the deal is still listed by getArrayListDeals(true)
 * before writing, then credit the balance. The package-visible methods are not called within this
 * class, and each one checks getActivity() before touching the activity.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.Deal;

import java.util.Calendar;
import java.util.Locale;

/**
 * Closes the open deal passed under "deal" at the live price; a losing deal can instead be deleted
 * for a rewarded video.
 */
public class SimulatorCloseDealFragment extends Fragment {

    /**
     * Source of the localized texts read through getPref.
     */
    SharedPreferences mSharedPreferences;
    private DBHelper dbHelper;
    private Deal mDeal;
    /**
     * Displayed profit; closeDeal stores this exact value, so the deal closes at whatever was last
     * shown.
     */
    private double mProfit;
    /**
     * Last known price; closeDeal writes it as the close price.
     */
    private double mCurrentPrice;
    private TextView textCurrentPrice;
    private TextView textProfit;
    /**
     * Created in onCreateView but only registered while the fragment is resumed.
     */
    private BroadcastReceiver mReceiver;

    public SimulatorCloseDealFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulator_close_deal_v2, container, false);

        mSharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        dbHelper = DBHelper.getInstance(getActivity());

        // The "deal" argument is required; everything below reads from it.
        mDeal = getArguments().getParcelable("deal");
        mProfit = mDeal.getProfit();
        // The service stores the last price of an open deal as its close price.
        mCurrentPrice = mDeal.getClosePrice() != 0 ? mDeal.getClosePrice() : mDeal.getOpenPrice();

        // Pair shown as "first/second", both in the toolbar and in the big label.
        String pairCurrency = mDeal.getPairCurrency().getFirstCurrency() + "/" + mDeal.getPairCurrency().getSecondCurrency();
        ((SimulatorActivity) getActivity()).setCurrencyTitleToolbar(pairCurrency);

        ((TextView) view.findViewById(R.id.textCurrencyBig)).setText(pairCurrency);
        ((ImageView) view.findViewById(R.id.imageArrow)).setImageResource(mDeal.getDirection().equals("up")
                ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);
        ((TextView) view.findViewById(R.id.textOpenPrice)).setText(String.valueOf(mDeal.getOpenPrice()));
        ((TextView) view.findViewById(R.id.textSummaMultiplier)).setText("$" + mDeal.getSum() + ", ×" + mDeal.getMultiplier());
        textCurrentPrice = view.findViewById(R.id.textCurrentPrice);
        textProfit = view.findViewById(R.id.textProfit);
        // Draws the starting values before any broadcast arrives.
        showProfit();

        view.findViewById(R.id.relativeCloseDeal).setOnClickListener(v -> openDialogCloseDeal());

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Deal item = intent.getParcelableExtra("item");
                // Broadcasts about other deals on the same action are ignored; the match is
                // decided by Deal.equals.
                if (mDeal.equals(item)) {
                    mProfit = item.getProfit();
                    // If the intent has no "value", the previous price is kept.
                    mCurrentPrice = intent.getDoubleExtra("value", mCurrentPrice);
                    showProfit();
                }
            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("receiver_simulator_profit"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused no updates arrive, so the shown values can be stale until the next
        // broadcast after resume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * The sign is written outside the number and the loss is negated before formatting. For
     * example, -3.456 becomes "-$3.46" and 12.3 becomes "+$12.30". Only an exact 0 gets "$0.00";
     * 0.001 shows "+$0.00" in the positive colour.
     */
    private void showProfit() {
        textCurrentPrice.setText(String.valueOf(mCurrentPrice));
        if (mProfit == 0) {
            textProfit.setText("$0.00");
            textProfit.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (mProfit > 0) {
            textProfit.setText("+$" + String.format(Locale.US, "%.2f", mProfit));
            textProfit.setTextColor(Color.parseColor("#53A642"));
        } else {
            textProfit.setText("-$" + String.format(Locale.US, "%.2f", mProfit * -1));
            textProfit.setTextColor(Color.parseColor("#E64545"));
        }
    }

    /**
     * Reads the preference stored under the key resource, or returns the default resource string
     * if it is missing.
     */
    private String getPref(int key, int defaultValue) {
        return mSharedPreferences.getString(getString(key), getString(defaultValue));
    }

    /**
     * Each dialog layout passed here must contain textTitle and textDescription. No parent is
     * given because the AlertDialog hosts the view.
     */
    private View inflateDialogView(int layout, String title, String description) {
        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        ((TextView) view.findViewById(R.id.textTitle)).setText(title);
        ((TextView) view.findViewById(R.id.textDescription)).setText(description);
        return view;
    }

    private void openDialogCloseDeal() {
        // The description reuses the profit text currently on screen, so the user confirms the
        // last displayed amount.
        View view = inflateDialogView(R.layout.dialog_close_deal,
                getPref(R.string.pref_simulator_dialog_close_deal_confirmation, R.string.simulator_dialog_close_deal_confirmation),
                textProfit.getText().toString());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        Button ok = view.findViewById(R.id.btnOk);
        Button cancel = view.findViewById(R.id.btnCancel);
        ok.setText(getPref(R.string.pref_simulator_dialog_close_deal_done, R.string.simulator_dialog_close_deal_done));
        cancel.setText(getPref(R.string.pref_simulator_dialog_close_deal_cancel, R.string.simulator_dialog_close_deal_cancel));
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            // The confirmation is dismissed before branching, so at most one dialog is visible at
            // a time.
            dialog.dismiss();
            // A losing deal may be deleted for a rewarded video instead of being closed.
            if (mProfit < 0 && SimulatorActivity.rewardAdLoader.isReady()) {
                openDialogDeleteNegativeDeal();
            } else {
                closeDeal();
            }
        });
        dialog.show();
    }

    private void openDialogDeleteNegativeDeal() {
        View view = inflateDialogView(R.layout.dialog_delete_negative_deal_ads,
                getPref(R.string.pref_dialog_remove_deal_title, R.string.dialog_remove_deal_title),
                getPref(R.string.pref_dialog_remove_deal_description, R.string.dialog_remove_deal_description));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        Button ok = view.findViewById(R.id.btnOk);
        Button cancel = view.findViewById(R.id.btnCancel);
        ok.setText(getPref(R.string.pref_dialog_remove_deal_ok, R.string.dialog_remove_deal_ok));
        cancel.setText(getPref(R.string.pref_dialog_remove_deal_cancel, R.string.dialog_remove_deal_cancel));
        // This fragment and the dialog go to the listener, which handles the ad path.
        ok.setOnClickListener(new NegativeDealAdClickListener(this, dialog));
        // Declining the deletion falls back to a normal close at the current profit.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            closeDeal();
        });
        dialog.show();
    }

    void openDialogDeleteNegativeDealDone() {
        // This can run after the fragment has been detached; in that case no dialog is shown.
        if (getActivity() == null) return;
        View view = inflateDialogView(R.layout.dialog_delete_negative_deal_done,
                getPref(R.string.pref_dialog_remove_deal_done_title, R.string.dialog_remove_deal_done_title),
                getPref(R.string.pref_dialog_remove_deal_done_description, R.string.dialog_remove_deal_done_description));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        Button ok = view.findViewById(R.id.btnOk);
        ok.setText(getPref(R.string.pref_dialog_remove_deal_done_ok, R.string.dialog_remove_deal_done_ok));
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            openSimulatorAllDealsFragment();
        });
        dialog.show();
    }

    /**
     * Removes the losing deal as if it had never been opened: the sum goes back to the balance.
     */
    void deleteNegativeDeal() {
        // The service may have closed the deal while the video played.
        if (!dbHelper.getArrayListDeals(true).contains(mDeal)) return;
        // The deal row is deleted and only the stake is returned, so the loss disappears. For
        // example, with balance 900 and sum 100, setBalance receives 100 and 1000.
        dbHelper.deleteDeal(mDeal.getId());
        dbHelper.setBalance(mDeal.getSum(), dbHelper.getBalance() + mDeal.getSum(),
                getPref(R.string.pref_dialog_remove_deal_done_title, R.string.dialog_remove_deal_done_title), Calendar.getInstance().getTimeInMillis());
        // The toolbar is refreshed only while attached; the database change above happens either
        // way.
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).updateCurrentBalanceInToolbar();
        }
    }

    void openSimulatorAllDealsFragment() {
        if (getActivity() != null) {
            ((SimulatorActivity) getActivity()).openFragmentAllDeals(0, false);
        }
    }

    /**
     * Closes the deal at the last price, crediting the sum plus the profit.
     */
    private void closeDeal() {
        // A deal the service already closed (take-profit, stop-loss, wiped out) is not closed twice.
        if (dbHelper.getArrayListDeals(true).contains(mDeal)) {
            // One timestamp is shared by the closed-deal record and the balance entry.
            long timestamp = Calendar.getInstance().getTimeInMillis();
            // Stores the displayed profit and the last price as the deal's close values.
            dbHelper.updateProfitOfDDealAndClosedPrice(mDeal.getId(), mProfit, mCurrentPrice);
            dbHelper.insertClosedDeal(mDeal.getId(), timestamp);
            // The stake comes back together with the profit or loss. For example, sum 100 and
            // profit -12.5 credit 87.5, and a balance of 500 becomes 587.5.
            double profitWithdraw = mDeal.getSum() + mProfit;
            String hint = getPref(R.string.pref_simulator_dialog_close_deal_hint, R.string.simulator_dialog_close_deal_hint);
            dbHelper.setBalance(profitWithdraw, dbHelper.getBalance() + profitWithdraw,
                    hint + " " + mDeal.getPairCurrency().getFirstCurrency() + "/" + mDeal.getPairCurrency().getSecondCurrency(), timestamp);
            // Called only after a real close; the deletion path does not call it.
            Util.addRealTimeDatabaseTopTraderInfo(getActivity());
            ((SimulatorActivity) getActivity()).updateCurrentBalanceInToolbar();
        }
        ((SimulatorActivity) getActivity()).openFragmentAllDeals(1, false);
    }
}
