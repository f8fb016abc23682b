/*
 * Shows the details of one closed simulator deal, passed as a Parcelable under "deal" in the
 * fragment arguments. Labels are read from shared preferences, with string resources as fallback.
 * The deal's fields are formatted into the bound layout in one pass inside onCreateView. The
 * fragment keeps no state beyond its view references and the deal.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalmetra.app.R;
import com.dalmetra.app.databinding.FragmentSimulatorAlreadyClosedDealInfoV2Binding;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.Translate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimulatorAlreadyClosedDealInfoFragment extends Fragment {

    private TextView textNumberDeal, textDirection, textDateOpen,
            textOpenPrice, textDateClose, textClosePrice, textVolume,
            textInfoVolume, textProfit;

    private ImageView imageArrow;
    private Deal mItemDeal;

    public SimulatorAlreadyClosedDealInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentSimulatorAlreadyClosedDealInfoV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_already_closed_deal_info_v2, container, false);
        View root = binding.getRoot();
        Translate translate = new Translate(getActivity());
        binding.setTranslate(translate);

        // Each label is looked up by a preference key, and the matching string resource is used
        // when the key is absent.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        String strSimulatorOpenDownNew = sharedPreferences.getString(getString(R.string.pref_simulator_open_down_new),
                getString(R.string.simulator_open_down_new));
        String strSimulatorOpenUpNew = sharedPreferences.getString(getString(R.string.pref_simulator_open_up_new),
                getString(R.string.simulator_open_up_new));
        String strClosedDealInfoNumber = sharedPreferences.getString(getString(R.string.pref_simulator_closed_deal_info_number),
                getString(R.string.simulator_closed_deal_info_number));
        String strClosedDealInfoVolume = sharedPreferences.getString(getString(R.string.pref_simulator_closed_deal_info_volume),
                getString(R.string.simulator_closed_deal_info_volume));

        // Arguments and the "deal" entry are read without a null check, so opening this fragment
        // without them fails with a NullPointerException.
        Bundle bundle = getArguments();
        mItemDeal = bundle.getParcelable("deal");

        imageArrow = root.findViewById(R.id.imageArrow);
        textNumberDeal = root.findViewById(R.id.textNumberDeal);
        textDirection = root.findViewById(R.id.textDirection);
        textDateOpen = root.findViewById(R.id.textDateOpen);
        textOpenPrice = root.findViewById(R.id.textOpenPrice);
        textDateClose = root.findViewById(R.id.textDateClose);
        textClosePrice = root.findViewById(R.id.textClosePrice);
        textVolume = root.findViewById(R.id.textVolume);
        textInfoVolume = root.findViewById(R.id.textInfoVolume);
        textProfit = root.findViewById(R.id.textProfit);

        // Only "down" and "up" are handled; any other direction leaves the arrow and direction
        // text as the layout defines them.
        String strDerection = mItemDeal.getDirection();
        if (strDerection.equals("down")) {
            imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
            textDirection.setText(strSimulatorOpenDownNew);
        } else if (strDerection.equals("up")) {
            imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
            textDirection.setText(strSimulatorOpenUpNew);
        }

        textNumberDeal.setText(strClosedDealInfoNumber + ": " + mItemDeal.getId());

        // Both timestamps are treated as epoch milliseconds and formatted with the device's
        // default locale, so month names follow the system language.
        Date dateOpen = new Date(mItemDeal.getTimestampOpenDeal());
        Date dateClose = new Date(mItemDeal.getTimestampCloseDeal());
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
        textDateOpen.setText(formatter.format(dateOpen));
        textDateClose.setText(formatter.format(dateClose));

        textOpenPrice.setText(String.valueOf(mItemDeal.getOpenPrice()));
        textClosePrice.setText(String.valueOf(mItemDeal.getClosePrice()));

        // The volume is the stake times the multiplier: a sum of 100 at ×5 shows "$500", with the
        // info line showing "($100, ×5)".
        int sum = mItemDeal.getSum();
        int multiplayer = mItemDeal.getMultiplier();

        String strNewText = strClosedDealInfoVolume + " ($" + sum + ", ×" + multiplayer + ")";
        String strNewVolume = "$" + sum * multiplayer;
        textInfoVolume.setText(strNewText);
        // The commission line scales the commission rate by the same volume, with two decimals: a
        // rate of 0.001 on 100 ×5 gives "$0.50".
        textVolume.setText(strNewVolume);
        ((TextView) root.findViewById(R.id.textCommission)).setText("$" + String.format(Locale.ENGLISH, "%.2f", mItemDeal.getCommission() * sum * multiplayer));

        // Profits with a magnitude over 10 get two decimals, and all others get five; the sign is
        // dropped. For example, -25.5 shows "$25.50", 3.14159265 shows "$3.14159", exactly 10
        // shows "$10.00000" and 0 shows "$0.00000".
        double dDealProfit = mItemDeal.getProfit();
        String strDealProfit;
        if (dDealProfit == 0) {
            strDealProfit = "$" + String.format(Locale.ENGLISH, "%.5f", dDealProfit);

        } else if (dDealProfit > 0) {
            if (dDealProfit > 10) {
                strDealProfit = "$" + String.format(Locale.ENGLISH, "%.2f", dDealProfit);
            } else {
                strDealProfit = "$" + String.format(Locale.ENGLISH, "%.5f", dDealProfit);
            }
        } else {
            if (dDealProfit < -10) {
                strDealProfit = "$" + String.format(Locale.ENGLISH, "%.2f", dDealProfit * -1);
            } else {
                strDealProfit = "$" + String.format(Locale.ENGLISH, "%.5f", dDealProfit * -1);
            }
        }
        textProfit.setText(strDealProfit);

        return root;
    }
}
