/*
 * Lets the user pick a currency pair from tabbed lists in a dialog. onCreateView builds two
 * CurrencyTypeFragment pages, forex and crypto, registers itself as their listener, and opens the
 * tab matching the type argument. Each callback wraps the chosen pair in an Intent under "item"
 * and passes it to the target fragment's onActivityResult with a distinct result code. Only a
 * plain selection dismisses the dialog.
 */
package com.dalmetra.app.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalmetra.app.R;
import com.dalmetra.app.adapter.CustomAdapter;
import com.dalmetra.app.listener.OnChoosePairCurrency;
import com.dalmetra.app.model.PairCurrency;

public class SimulatorChoosePairCurrencyDialog extends DialogFragment implements CurrencyTypeFragment.OnHeadlineSelectedListener {

    PairCurrency pairCurrency;
    String type;
    TabLayout tabLayout;
    ViewPager viewPager;

    OnChoosePairCurrency onChoosePairCurrency1;

    public static SimulatorChoosePairCurrencyDialog newInstance(String type, PairCurrency pairCurrency) {

        SimulatorChoosePairCurrencyDialog frag = new SimulatorChoosePairCurrencyDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putParcelable("pair_currency", pairCurrency);
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // requestFeature has to come before the dialog's content view is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_simulator_choose_pair_currency, container, false);

        type = getArguments().getString("type");
        pairCurrency = getArguments().getParcelable("pair_currency");

        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) v.findViewById(R.id.masterViewPager);

        CurrencyTypeFragment currencyTypeForexFragment = CurrencyTypeFragment.
                newInstance("currency_type_forex", pairCurrency);
        currencyTypeForexFragment.setOnHeadlineSelectedListener(this);

        CurrencyTypeFragment currencyTypeCryptoFragment = CurrencyTypeFragment.
                newInstance("currency_type_crypto", pairCurrency);
        currencyTypeCryptoFragment.setOnHeadlineSelectedListener(this);

        // The child fragment manager keeps the pages owned by this dialog. Their order here, forex
        // then crypto, sets the tab indices.
        CustomAdapter adapter = new CustomAdapter(getChildFragmentManager());

        adapter.addFragment(getString(R.string.currency_type_forex), currencyTypeForexFragment);
        adapter.addFragment(getString(R.string.currency_type_crypto), currencyTypeCryptoFragment);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // An empty or null type leaves the pager on its first page.
        if (!TextUtils.isEmpty(type)) {

            if (type.equalsIgnoreCase("currency_type_forex")) {

                viewPager.setCurrentItem(0);

            } else if (type.equalsIgnoreCase("currency_type_cfd")) {

                viewPager.setCurrentItem(1);

            }else if (type.equalsIgnoreCase("currency_type_crypto")) {

                viewPager.setCurrentItem(2);

            }
        }

        return v;
    }

    @Override
    public void onItemSelected(PairCurrency pairCurrency) {
        
        Intent intent = new Intent();
        intent.putExtra("item", pairCurrency);
        // Result code 513 marks a selection. The caller must have set a target fragment and
        // request code, or getTargetFragment returns null.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 513, intent);
        dismiss();
    }

    @Override
    public void onItemFavoriteInsert(PairCurrency pairCurrency) {

        Intent intent = new Intent();
        intent.putExtra("item", pairCurrency);
        // Result code 2803 reports a favorite added. Unlike a selection, it keeps the dialog open
        // so more rows can be toggled.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 2803, intent);
    }

    @Override
    public void onItemFavoriteRemove(PairCurrency pairCurrency) {

        Intent intent = new Intent();
        intent.putExtra("item", pairCurrency);

        // Result code 2802 reports a favorite removed, again without dismissing the dialog.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 2802, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width fills the screen and height is fixed at 1000 pixels. The size is applied on each
        // resume, once the dialog window exists.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 1000);
    }
}
