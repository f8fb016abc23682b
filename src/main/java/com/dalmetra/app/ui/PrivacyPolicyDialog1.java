/*
 * Shows a full-screen consent dialog whose texts come from the pref_name cache, or bundled
 * defaults when nothing is cached. Opening it reports a gdpr_window_view event tagged "main". The
 * Yes and No buttons each report a click, record the choice in two booleans (accepted, and already
 * chosen), and dismiss. On a later showing after a choice, an extra description line appears whose
 * text depends on the recorded answer.
 */
package com.dalmetra.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalmetra.app.R;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyDialog1 extends DialogFragment {

    Context mContext;

    /**
     * Attaches an empty arguments bundle; nothing in the dialog reads from it.
     */
    public static PrivacyPolicyDialog1 newInstance() {
        PrivacyPolicyDialog1 frag = new PrivacyPolicyDialog1();

        Bundle args = new Bundle();

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog's window is stretched to fill the screen in both directions.
        // ADJUST_RESIZE lets the content shrink when the keyboard opens. FILL_PARENT is the older
        // name for the same value as MATCH_PARENT.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dial_view = inflater.inflate(R.layout.dialog_privacy_policy1, container, false);

        Map<String, Object> report = new HashMap<>();

        report.put("main", "");

        // The "main" key tells this view apart from PrivacyPolicyDialog2, which reports
        // "learn_more" under the same event name.
        YandexMetrica.reportEvent("gdpr_window_view", report);


        // Get the app's shared preferences
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name),
                Context.MODE_PRIVATE);
        // Both flags default to false, so on a first showing the choice counts as neither made nor
        // accepted.
        boolean isPrivacyAccepted = sharedPreferences.getBoolean(getString(R.string.pref_is_privacy_accepted), false);
        boolean isPrivacyAlreadyChosen = sharedPreferences.getBoolean(getString(R.string.pref_is_privacy_already_chosen), false);
        String privacy_policy1 = sharedPreferences.getString(getString(R.string.pref_privacy_policy_title1),
                getString(R.string.privacy_policy_title1));
        String privacy_policy2_1 = sharedPreferences.getString(getString(R.string.pref_privacy_policy_description1_1),
                getString(R.string.privacy_policy_description1_1));
        String privacy_policy2_2 = sharedPreferences.getString(getString(R.string.pref_privacy_policy_description1_2),
                getString(R.string.privacy_policy_description1_2));
        String privacy_policy3 = sharedPreferences.getString(getString(R.string.pref_privacy_policy_description2),
                getString(R.string.privacy_policy_description2));
        String privacy_policy4 = sharedPreferences.getString(getString(R.string.pref_privacy_policy_description3),
                getString(R.string.privacy_policy_description3));
        String button_yes = sharedPreferences.getString(getString(R.string.pref_privacy_policy_button_yes),
                getString(R.string.privacy_policy_button_yes));
        String button_no = sharedPreferences.getString(getString(R.string.pref_privacy_policy_button_no),
                getString(R.string.privacy_policy_button_no));
        TextView privacy_policy_title1 = (TextView) dial_view.findViewById(R.id.privacy_policy_title1);
        TextView privacy_policy_description1 = (TextView) dial_view.findViewById(R.id.privacy_policy_description1);
        TextView privacy_policy_description2 = (TextView) dial_view.findViewById(R.id.privacy_policy_description2);
        TextView privacy_policy_description3 = (TextView) dial_view.findViewById(R.id.privacy_policy_description3);

        Button button_privacy_policy_yes = (Button) dial_view.findViewById(R.id.privacy_policy_button_yes);
        Button button_privacy_policy_no = (Button) dial_view.findViewById(R.id.privacy_policy_button_no);

        // The first description is visible only once a choice exists, and its text depends on that
        // choice. For example, on first launch chosen is false and the line is GONE. After tapping
        // No, chosen is true and accepted is false, so the line is shown with description1_2.
        if (isPrivacyAlreadyChosen) {
            privacy_policy_description1.setVisibility(View.VISIBLE);
        } else {
            privacy_policy_description1.setVisibility(View.GONE);
        }
        privacy_policy_title1.setText(privacy_policy1);
        if (isPrivacyAccepted) {
            privacy_policy_description1.setText(privacy_policy2_1);
        } else {
            privacy_policy_description1.setText(privacy_policy2_2);
        }
        privacy_policy_description2.setText(privacy_policy3);
        // The third description is parsed as HTML, so its markup is rendered as styled text.
        privacy_policy_description3.setText(Html.fromHtml(privacy_policy4));
        button_privacy_policy_yes.setText(button_yes);
        button_privacy_policy_no.setText(button_no);


        button_privacy_policy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> report = new HashMap<>();

                report.put("yes", "");

                YandexMetrica.reportEvent("gdpr_window_clicks", report);

                // The two flags are written by separate editors and applies. Yes sets accepted to
                // true, and both buttons set already-chosen to true.
                sharedPreferences.edit().putBoolean(getString(R.string.pref_is_privacy_accepted), true).apply();
                sharedPreferences.edit().putBoolean(getString(R.string.pref_is_privacy_already_chosen), true).apply();
                dismiss();
            }
        });

        button_privacy_policy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> report = new HashMap<>();

                report.put("no", "");

                YandexMetrica.reportEvent("gdpr_window_clicks", report);

                // No stores accepted as false but still marks the choice as made, so the
                // description line reappears on the next showing.
                sharedPreferences.edit().putBoolean(getString(R.string.pref_is_privacy_accepted), false).apply();
                sharedPreferences.edit().putBoolean(getString(R.string.pref_is_privacy_already_chosen), true).apply();
                dismiss();
            }
        });

        privacy_policy_description3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
            }
        });
        return dial_view;
    }


    @Override
    public void onResume() {
        super.onResume();

        //lock dialog width and height
        ViewGroup.LayoutParams params = this.getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

}
