/*
 * Provides one tab of a currency pair picker. newInstance stores a type and a reference pair in
 * arguments; onCreateView reads them back, fills a RecyclerView from DBHelper rows for that type,
 * and reports item clicks and favorite toggles to the listener set through
 * setOnHeadlineSelectedListener. For the forex type, on days when Util says charts are not shown,
 * the list is hidden and a countdown to Util.getEndTimestamp appears instead. When the countdown
 * runs out, the list reappears.
 */
package com.dalmetra.app.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.adapter.PairCurrencyAdapter;
import com.dalmetra.app.databinding.FragmentCurrencyTypeBinding;
import com.dalmetra.app.listener.OnPairCurrencyItemClickListener;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.model.Translate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CurrencyTypeFragment extends Fragment implements OnPairCurrencyItemClickListener {

    /**
     * This is set from outside rather than from arguments, so a fragment rebuilt by the system has
     * no callback and its clicks are dropped.
     */
    OnHeadlineSelectedListener mCallback;

    private String type;

    private PairCurrencyAdapter pairCurrencyAdapter;
    /**
     * The same list instance is handed to the adapter, so adapter positions index directly into it
     * in the click handlers.
     */
    private ArrayList<PairCurrency> pairCurrencyArrayList = new ArrayList<>();
    PairCurrency pairCurrency;

    private DBHelper dbHelper;

    private RecyclerView recyclerView;

    private LinearLayout linTimerWeekend;
    private TextView textTimerWeekend;

    private CountDownTimer countDownTimer;

    public CurrencyTypeFragment() {

    }

    public static CurrencyTypeFragment newInstance(String type, PairCurrency pairCurrency) {

        CurrencyTypeFragment currencyTypeFragment = new CurrencyTypeFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putParcelable("pair_currency", pairCurrency);
        currencyTypeFragment.setArguments(args);
        return currencyTypeFragment;
    }

    private void setUpAdapter() {

        // Reloads the list for the current type and reference pair. It must run after onCreateView
        // has read the arguments and found recyclerView.
        pairCurrencyArrayList = dbHelper.getArrayListPairCurrencyByType(pairCurrency, type);

        pairCurrencyAdapter = new PairCurrencyAdapter(getActivity(), pairCurrencyArrayList);
        pairCurrencyAdapter.setOnPairCurrencyItemClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(),
                llm.getOrientation());

        Drawable verticalDivider = getContext().getResources().getDrawable(R.drawable.vertical_divider);
        mDividerItemDecoration.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(pairCurrencyAdapter);
    }

    private void showWeekendLayout() {

        long currentTimestamp = Util.getCurrentTimestamp();
        // Milliseconds from now until the end of the closed period; CountDownTimer counts this
        // down and calls onTick once a second.
        final long mInterval = Util.getEndTimestamp() - currentTimestamp;

        countDownTimer = new CountDownTimer(mInterval, 1000) {

            public void onTick(long millisUntilFinished) {

                // Each unit subtracts the larger units already taken. For 90,061,000 ms this gives
                // 1 day, 1 hour, 1 minute and 1 second, which is shown as 25:01:01.
                int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                        TimeUnit.DAYS.toHours(days);
                long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.DAYS.toMinutes(days) -
                        TimeUnit.HOURS.toMinutes(hours);
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.DAYS.toSeconds(days) -
                        TimeUnit.HOURS.toSeconds(hours) -
                        TimeUnit.MINUTES.toSeconds(minute);

                // remaining full days are shown as additional hours
                hours = hours + (24 * days);

                String hoursS = String.valueOf(hours);

                // Values below 10 get a leading zero so each field has at least two digits. Hours
                // above 99 simply grow wider.
                if (hours < 10) { hoursS = "0" + hoursS; }

                String minuteS = String.valueOf(minute);
                if (minute < 10) { minuteS = "0" + minuteS; }

                String secondS = String.valueOf(second);
                if (second < 10) { secondS = "0" + secondS; }

                String mTextField = hoursS + ":" + minuteS + ":" + secondS;

                textTimerWeekend.setText(mTextField);
            }

            // The timer is cancelled when the view is destroyed, so this only touches the stored
            // view references while they are live.
            public void onFinish() {

                recyclerView.setVisibility(View.VISIBLE);
                linTimerWeekend.setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        FragmentCurrencyTypeBinding currencyTypeBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_currency_type, container, false);

        View v = currencyTypeBinding.getRoot();
        Translate translate = new Translate(getActivity());
        currencyTypeBinding.setTranslate(translate);

        type = getArguments().getString("type");
        pairCurrency = getArguments().getParcelable("pair_currency");

        dbHelper = DBHelper.getInstance(getActivity());

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        linTimerWeekend = (LinearLayout) v.findViewById(R.id.linTimerWeekend);
        textTimerWeekend = (TextView) v.findViewById(R.id.textTimerWeekend);

        // Forex pairs are hidden behind the countdown when Util says charts are not shown today.
        // Crypto is always listed, and any other type keeps the layout's default visibility.
        if (type.equalsIgnoreCase("currency_type_forex")) {

            boolean isShow = Util.isDayOfWeekForShowChart(false);
            if (isShow) {

                recyclerView.setVisibility(View.VISIBLE);
                linTimerWeekend.setVisibility(View.GONE);
            } else {

                recyclerView.setVisibility(View.GONE);
                linTimerWeekend.setVisibility(View.VISIBLE);
                showWeekendLayout();
            }
        } else if (type.equalsIgnoreCase("currency_type_crypto")) {

            recyclerView.setVisibility(View.VISIBLE);
            linTimerWeekend.setVisibility(View.GONE);
        }
        // The adapter is filled in every case, so the list is ready when the countdown finishes
        // and reveals it.
        setUpAdapter();

        return v;
    }

    @Override
    public void onDestroyView() {

        if (countDownTimer != null) {

            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPairCurrencyItemClick(int position) {

        // The position comes from the adapter and maps straight into pairCurrencyArrayList. With
        // no listener set, the click is ignored.
        PairCurrency pairCurrency = pairCurrencyArrayList.get(position);

        if (mCallback != null) {

            mCallback.onItemSelected(pairCurrency);
        }
    }

    @Override
    public void onPairCurrencyInsertFavorite(int position) {

        PairCurrency pairCurrency = pairCurrencyArrayList.get(position);

        if (mCallback != null) {

            mCallback.onItemFavoriteInsert(pairCurrency);
        }
    }

    @Override
    public void onPairCurrencyRemoveFavorite(int position) {

        PairCurrency pairCurrency = pairCurrencyArrayList.get(position);

        if (mCallback != null) {

            mCallback.onItemFavoriteRemove(pairCurrency);
        }
    }

    /**
     * These are the callbacks the hosting dialog implements: a plain selection, adding a favorite
     * and removing a favorite. Each one carries the pair from the clicked row.
     */
    public interface OnHeadlineSelectedListener {
        void onItemSelected(PairCurrency pairCurrency);
        void onItemFavoriteInsert(PairCurrency pairCurrency);
        void onItemFavoriteRemove(PairCurrency pairCurrency);
    }

    /**
     * Casts the dialog to the listener, so the dialog passed in must implement
     * OnHeadlineSelectedListener or a ClassCastException is thrown.
     */
    public void setOnHeadlineSelectedListener(DialogFragment frag) {

        mCallback = (OnHeadlineSelectedListener) frag;
    }
}
