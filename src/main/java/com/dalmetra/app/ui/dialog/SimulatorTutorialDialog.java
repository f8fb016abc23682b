/*
 * Shows the same simulator tutorial steps as a DialogFragment, reading the step name and currency
 * pair from its arguments bundle instead of a constructor. onCreateView drops the window title,
 * inflates the tutorial layout and logs the step. It then picks the logo and fills the title,
 * description and button text from SharedPreferences, with resource fallbacks and placeholder
 * replacement. Instead of a listener, the close button hands a result straight to the target
 * fragment's onActivityResult with the target request code, then dismisses. onResume sizes the
 * window to full width each time the fragment resumes.
 */
package com.dalmetra.app.ui.dialog;

import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_CONGRATULATIONS;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_FIRST_OPEN;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL1;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL2;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL3;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dalmetra.app.Consts;
import com.dalmetra.app.R;
import com.dalmetra.app.listener.OnChoosePairCurrency;
import com.dalmetra.app.model.PairCurrency;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class SimulatorTutorialDialog extends DialogFragment {

    /**
     * Parsed from the "type" argument in onCreateView; it stays null until the view is created.
     */
    Consts.SimulatorTutorial type;

    OnChoosePairCurrency onChoosePairCurrency1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the window gets its content, so this comes
        // before inflating; getDialog() returns null when the fragment is not shown as a dialog,
        // and this line would then throw.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_simulator_tutorial, container, false);

        // Without an arguments bundle, getArguments() returns null and this line throws; the pair
        // may be absent for the first-open and congratulations steps, which never dereference it.
        PairCurrency pairCurrency = getArguments().getParcelable("pair_currency");
        // The "type" string must be an exact constant name of Consts.SimulatorTutorial; otherwise
        // valueOf throws and the view is never built.
        this.type = Consts.SimulatorTutorial.valueOf(getArguments().getString("type"));

        // Needs an attached activity; the stored texts take priority over the resource strings
        // passed as defaults.
        SharedPreferences sharePrefs = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
        TextView textDescription = (TextView) view.findViewById(R.id.textDescription);
        TextView btnClose = (TextView) view.findViewById(R.id.btnClose);
        ImageView imageLogo = (ImageView) view.findViewById(R.id.imageLogo);

        // These stay empty, and the button gets no click handler, when type matches none of the
        // branches.
        String title = "";
        String description = "";
        String close = "";

        if (type == SIMULATOR_FIRST_OPEN) {
            Map<String, Object> params = new HashMap<>();
            params.put("add_bonus_window", "");
            YandexMetrica.reportEvent("Simulator_screens", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.success_bg));

            String titlePref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_first_open_title), getString(R.string.simulator_tutorial_first_open_title));
            String descriptionPref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_first_open_description), getString(R.string.simulator_tutorial_first_open_description));
            String textCloseBtn = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_first_open_close), getString(R.string.simulator_tutorial_first_open_close));

            // Both texts replace every {money} with 5000, so "Claim {money}" becomes "Claim 5000".
            title = titlePref.replace("{money}", String.valueOf(5000));
            description = descriptionPref.replace("{money}", String.valueOf(5000));
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // getTargetFragment() must have been set through setTargetFragment before
                    // showing, or this throws on click; the first-open step sends result 2019031
                    // with an empty Intent and no pair.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2019031, intent);
                    // Dismisses only after the target has handled the result, so the target's
                    // onActivityResult runs while the dialog is still showing.
                    dismiss();
                }
            });
        }else if (type == SIMULATOR_OPEN_DEAL1) {

            Map<String, Object> params = new HashMap<>();
            params.put("01", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_deal_popup));

            String titlePref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal1_title), getString(R.string.simulator_tutorial_open_deal1_title));
            String descriptionPref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal1_description), getString(R.string.simulator_tutorial_open_deal1_description));
            String textCloseBtn = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal1_close), getString(R.string.simulator_tutorial_open_deal1_close));

            // Dereferences the pair, so the deal steps need a non-null "pair_currency" argument;
            // the two currencies are joined with a slash, so EUR and USD give EUR/USD.
            String curPair = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

            title = titlePref.replace("{currency_pair}", curPair);
            description = descriptionPref.replace("{currency_pair}", curPair);
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The pair, read earlier as a Parcelable, goes back under the "item" extra
                    // with result 2019032, the same code all three deal steps send.
                    intent.putExtra("item", pairCurrency);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2019032, intent);
                    dismiss();
                }
            });
        }else if (type == SIMULATOR_OPEN_DEAL2) {
            // Same as deal1 apart from analytics key 02 and the deal2 preference keys and
            // fallbacks.
            Map<String, Object> params = new HashMap<>();
            params.put("02", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_deal_popup));

            String titlePref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal2_title), getString(R.string.simulator_tutorial_open_deal2_title));
            String descriptionPref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal2_description), getString(R.string.simulator_tutorial_open_deal2_description));
            String textCloseBtn = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal2_close), getString(R.string.simulator_tutorial_open_deal2_close));

            String curPair = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

            title = titlePref.replace("{currency_pair}", curPair);
            description = descriptionPref.replace("{currency_pair}", curPair);
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("item", pairCurrency);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2019032, intent);
                    dismiss();
                }
            });
        }else if (type == SIMULATOR_OPEN_DEAL3) {
            // Same again with analytics key 03 and the deal3 texts.
            Map<String, Object> params = new HashMap<>();
            params.put("03", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_deal_popup));

            String titlePref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal3_title), getString(R.string.simulator_tutorial_open_deal3_title));
            String descriptionPref = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal3_description), getString(R.string.simulator_tutorial_open_deal3_description));
            String textCloseBtn = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_open_deal3_close), getString(R.string.simulator_tutorial_open_deal3_close));

            String curPair = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

            title = titlePref.replace("{currency_pair}", curPair);
            description = descriptionPref.replace("{currency_pair}", curPair);
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("item", pairCurrency);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2019032, intent);
                    dismiss();
                }
            });
        }else if (type == SIMULATOR_CONGRATULATIONS) {
            // Logs key 04 under the deal event; the stored texts are shown without any placeholder
            // replacement.
            Map<String, Object> params = new HashMap<>();
            params.put("04", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.success_bg));

            title = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_congratulations_title), getString(R.string.simulator_tutorial_congratulations_title));
            description = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_congratulations_description), getString(R.string.simulator_tutorial_congratulations_description));
            close = sharePrefs.getString(getString(R.string.pref_simulator_tutorial_congratulations_close), getString(R.string.simulator_tutorial_congratulations_close));

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends nothing to the target fragment; closing only dismisses.
                    dismiss();
                }
            });
        }

        textTitle.setText(title);
        textDescription.setText(description);
        btnClose.setText(close);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, once the dialog window exists, so the full-width, content-height
        // size is reapplied each time; these ActionBar.LayoutParams constants are the inherited
        // ViewGroup ones.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
    }
}
