/*
 * Shows a full-screen informational dialog whose title, two descriptions and OK label come from
 * the pref_name cache, or bundled defaults when nothing is cached. The second description is
 * rendered from HTML with tappable links in a fixed color. Opening it reports a gdpr_window_view
 * event tagged "learn_more", and OK reports a click and dismisses. It writes no preference, unlike
 * the consent dialog.
 */
package com.dalmetra.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

public class PrivacyPolicyDialog2 extends DialogFragment {

    Context mContext;

    /**
     * Attaches an empty arguments bundle; the dialog reads nothing from it.
     */
    public static PrivacyPolicyDialog2 newInstance() {
        PrivacyPolicyDialog2 frag = new PrivacyPolicyDialog2();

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
        // Window setup matches PrivacyPolicyDialog1: no title, full width and height, and resizing
        // for the soft keyboard.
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
        View dial_view = inflater.inflate(R.layout.dialog_privacy_policy2, container, false);

        Map<String, Object> report = new HashMap<>();

        report.put("learn_more", "");

        YandexMetrica.reportEvent("gdpr_window_view", report);

        // Get the app's shared preferences
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name),
                Context.MODE_PRIVATE);
        // Each text is taken from the cache under its pref_ key, falling back to the bundled
        // string of the matching name.
        String privacy_policy1 = sharedPreferences.getString(getString(R.string.pref_privacy_policy2_title),
                getString(R.string.privacy_policy2_title));
        String privacy_policy2 = sharedPreferences.getString(getString(R.string.pref_privacy_policy2_description1),
                getString(R.string.privacy_policy2_description1));
        String privacy_policy3 = sharedPreferences.getString(getString(R.string.pref_privacy_policy2_description2),
                getString(R.string.privacy_policy2_description2));
        String button_ok = sharedPreferences.getString(getString(R.string.pref_privacy_policy2_button_ok),
                getString(R.string.privacy_policy2_button_ok));
        TextView privacy_policy_title1 = (TextView) dial_view.findViewById(R.id.privacy_policy2_title);
        TextView privacy_policy_description1 = (TextView) dial_view.findViewById(R.id.privacy_policy2_description1);
        TextView privacy_policy_description2 = (TextView) dial_view.findViewById(R.id.privacy_policy2_description2);

        Button button_privacy_policy_ok = (Button) dial_view.findViewById(R.id.privacy_policy2_button_ok);


        privacy_policy_title1.setText(privacy_policy1);
        privacy_policy_description1.setText(privacy_policy2);
        // fromHtml turns anchor tags in this text into link spans, and the movement method below
        // makes those spans respond to taps; without it the links would be drawn but do nothing
        // when tapped.
        privacy_policy_description2.setText(Html.fromHtml(privacy_policy3));
        button_privacy_policy_ok.setText(button_ok);

        privacy_policy_description2.setMovementMethod(LinkMovementMethod.getInstance());
        // Color.parseColor accepts the "#RRGGBB" form used here and would throw
        // IllegalArgumentException on a malformed string.
        privacy_policy_description2.setLinkTextColor(Color.parseColor("#418f7a"));


        // OK only reports the click and closes; no consent state changes here.
        button_privacy_policy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> report = new HashMap<>();

                report.put("OK", "");

                YandexMetrica.reportEvent("gdpr_window_clicks", report);

                dismiss();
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
