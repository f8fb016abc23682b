/*
 * Shows one step of the simulator tutorial as a plain dialog, chosen by the enum name passed to
 * the constructor. onCreate turns that name into a Consts.SimulatorTutorial value and reports an
 * analytics event for the step. It then picks the logo and builds the title, description and
 * button text from SharedPreferences, falling back to string resources and filling the {money} or
 * {currency_pair} placeholders. The close button dismisses the dialog. For every step except
 * congratulations it also reports to the DialogClickListener, if one is set, handing back the pair
 * and the move flag unchanged.
 */
package com.dalmetra.app.ui.dialog;

import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_CONGRATULATIONS;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_FIRST_OPEN;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL1;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL2;
import static com.dalmetra.app.Consts.SimulatorTutorial.SIMULATOR_OPEN_DEAL3;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalmetra.app.Consts;
import com.dalmetra.app.R;
import com.dalmetra.app.listener.DialogClickListener;
import com.dalmetra.app.model.PairCurrency;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class SimulatorTutorialAlertDialog extends Dialog {

    /**
     * Kept from the constructor and used for preferences, strings and drawables in onCreate.
     */
    Context context;

    /**
     * Name of a Consts.SimulatorTutorial constant; it is parsed only in onCreate, so a bad name
     * fails when the dialog is first created, not when it is constructed.
     */
    String typeValue;
    /**
     * Needed by the three deal steps, which read both currencies from it; the first-open step only
     * hands it to the listener.
     */
    PairCurrency pairCurrency;
    /**
     * Not read by the dialog itself; it is returned as is to the listener on close.
     */
    boolean isMoveFragment;
    Consts.SimulatorTutorial type;

    /**
     * Read at click time, not at creation, so it can be set before or after the dialog is shown;
     * when null, the close button only dismisses.
     */
    private DialogClickListener dialogClickListener;

    /**
     * Only stores the arguments; nothing is parsed or looked up until onCreate.
     */
    public SimulatorTutorialAlertDialog(@NonNull Context context, String type, PairCurrency pairCurrency, boolean isMoveFragment) {
        super(context);
        this.context = context;
        this.typeValue = type;
        this.pairCurrency = pairCurrency;
        this.isMoveFragment = isMoveFragment;
    }

    public DialogClickListener getDialogClickListener() {
        return this.dialogClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simulator_tutorial);

        // valueOf needs the exact constant name: any other string throws IllegalArgumentException
        // and null throws NullPointerException, both from inside onCreate.
        type = Consts.SimulatorTutorial.valueOf(typeValue);

        // Texts stored here take priority over the bundled resource strings passed as defaults
        // below; each preference key is itself a string resource.
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);

        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        TextView textDescription = (TextView) findViewById(R.id.textDescription);
        TextView btnClose = (TextView) findViewById(R.id.btnClose);
        ImageView imageLogo = (ImageView) findViewById(R.id.imageLogo);

        // These empty defaults remain if type matches none of the branches below, and in that case
        // the button also gets no click listener.
        String title = "";
        String description = "";
        String close = "";

        if (type == SIMULATOR_FIRST_OPEN) {
            // The step shown is marked by an analytics event name plus a one-key parameter map
            // with an empty value.
            Map<String, Object> params = new HashMap<>();
            params.put("add_bonus_window", "");
            YandexMetrica.reportEvent("Simulator_screens", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.success_bg));

            String titlePref = sp.getString(context.getString(R.string.pref_simulator_tutorial_first_open_title), context.getString(R.string.simulator_tutorial_first_open_title));
            String descriptionPref = sp.getString(context.getString(R.string.pref_simulator_tutorial_first_open_description), context.getString(R.string.simulator_tutorial_first_open_description));
            String textCloseBtn = sp.getString(context.getString(R.string.pref_simulator_tutorial_first_open_close), context.getString(R.string.simulator_tutorial_first_open_close));

            // Every {money} occurrence becomes the fixed 5000, so a stored "Get {money} bonus"
            // shows as "Get 5000 bonus"; the close text has no placeholder.
            title = titlePref.replace("{money}", String.valueOf(5000));
            description = descriptionPref.replace("{money}", String.valueOf(5000));
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before notifying, so the listener runs after the dialog has
                    // already been asked to close; this step reports result 2019031.
                    dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.onClickOK(2019031, pairCurrency, isMoveFragment);
                    }
                }
            });
        }else if (type == SIMULATOR_OPEN_DEAL1) {

            Map<String, Object> params = new HashMap<>();
            params.put("01", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deal_popup));

            String titlePref = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal1_title), context.getString(R.string.simulator_tutorial_open_deal1_title));
            String descriptionPref = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal1_description), context.getString(R.string.simulator_tutorial_open_deal1_description));
            String textCloseBtn = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal1_close), context.getString(R.string.simulator_tutorial_open_deal1_close));

            // pairCurrency must be non-null here; with currencies EUR and USD this gives EUR/USD,
            // which then replaces every {currency_pair} in the title and description.
            String curPair = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

            title = titlePref.replace("{currency_pair}", curPair);
            description = descriptionPref.replace("{currency_pair}", curPair);
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (dialogClickListener != null) {
                        // All three deal steps report the same result 2019032, so the listener
                        // cannot tell deal1, deal2 and deal3 apart from this value.
                        dialogClickListener.onClickOK(2019032, pairCurrency, isMoveFragment);
                    }
                }
            });
        }else if (type == SIMULATOR_OPEN_DEAL2) {
            // Same flow as deal1, differing only in analytics key 02, the deal2 preference keys
            // and their fallback strings.
            Map<String, Object> params = new HashMap<>();
            params.put("02", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deal_popup));

            String titlePref = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal2_title), context.getString(R.string.simulator_tutorial_open_deal2_title));
            String descriptionPref = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal2_description), context.getString(R.string.simulator_tutorial_open_deal2_description));
            String textCloseBtn = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal2_close), context.getString(R.string.simulator_tutorial_open_deal2_close));

            String curPair = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

            title = titlePref.replace("{currency_pair}", curPair);
            description = descriptionPref.replace("{currency_pair}", curPair);
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.onClickOK(2019032, pairCurrency, isMoveFragment);
                    }
                }
            });
        }else if (type == SIMULATOR_OPEN_DEAL3) {
            // Same flow again, with analytics key 03 and the deal3 texts.
            Map<String, Object> params = new HashMap<>();
            params.put("03", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_deal_popup));

            String titlePref = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal3_title), context.getString(R.string.simulator_tutorial_open_deal3_title));
            String descriptionPref = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal3_description), context.getString(R.string.simulator_tutorial_open_deal3_description));
            String textCloseBtn = sp.getString(context.getString(R.string.pref_simulator_tutorial_open_deal3_close), context.getString(R.string.simulator_tutorial_open_deal3_close));

            String curPair = pairCurrency.getFirstCurrency() + "/" + pairCurrency.getSecondCurrency();

            title = titlePref.replace("{currency_pair}", curPair);
            description = descriptionPref.replace("{currency_pair}", curPair);
            close = textCloseBtn;

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.onClickOK(2019032, pairCurrency, isMoveFragment);
                    }
                }
            });
        }else if (type == SIMULATOR_CONGRATULATIONS) {
            // The congratulations step logs key 04 under the deal event and shows its stored texts
            // as they are, with no placeholder replacement.
            Map<String, Object> params = new HashMap<>();
            params.put("04", "");
            YandexMetrica.reportEvent("simulator_tutorial_deal", params);

            imageLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.success_bg));

            title = sp.getString(context.getString(R.string.pref_simulator_tutorial_congratulations_title), context.getString(R.string.simulator_tutorial_congratulations_title));
            description = sp.getString(context.getString(R.string.pref_simulator_tutorial_congratulations_description), context.getString(R.string.simulator_tutorial_congratulations_description));
            close = sp.getString(context.getString(R.string.pref_simulator_tutorial_congratulations_close), context.getString(R.string.simulator_tutorial_congratulations_close));

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses: this step never calls the listener, even when one is set.
                    dismiss();
                }
            });
        }

        // Texts are applied after the branches so that one path covers every step, including the
        // empty defaults.
        textTitle.setText(title);
        textDescription.setText(description);
        btnClose.setText(close);
    }

    /**
     * Replaces any earlier listener; passing null turns the close button into a plain dismiss.
     */
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
