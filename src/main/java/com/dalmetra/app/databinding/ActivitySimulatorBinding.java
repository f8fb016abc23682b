/*
 * Holds typed references to the views of the activity_simulator layout and a bindable Translate
 * value. The views are ImageViews, LinearLayout and RelativeLayout containers, many TextViews, a
 * Button, a FrameLayout and plain Views. The protected constructor forwards the binding component,
 * root and local field count to ViewDataBinding and copies each view argument into its final field
 * once. The static inflate and bind factories all resolve to the library's inflateInternal or bind
 * with the activity_simulator layout id. getTranslate only returns mTranslate, so any setTranslate
 * implementation has to store the value there for reads to see it.
 */
package com.dalmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.R;
import com.dalmetra.app.model.Translate;

public abstract class ActivitySimulatorBinding extends ViewDataBinding {

    /**
     * btnEdit is the only Button and yourPlaceholder the only FrameLayout among these fields. Code
     * that needs button or frame behaviour must use these two fields, while the rest are typed
     * only as ImageView, LinearLayout, RelativeLayout, TextView or View.
     */
    @NonNull
    public final Button btnEdit;
    @NonNull
    public final ImageView imageViewEurUsd;
    @NonNull
    public final ImageView imageViewGbpUsd;
    @NonNull
    public final ImageView imageViewUsdCad;
    @NonNull
    public final ImageView imageViewUsdJpy;
    @NonNull
    public final LinearLayout layoutCurrency;
    @NonNull
    public final LinearLayout layoutCurrentPrice;
    @NonNull
    public final RelativeLayout layoutEurUsd;
    @NonNull
    public final RelativeLayout layoutGbpUsd;
    @NonNull
    public final LinearLayout layoutInfoBet;
    @NonNull
    public final LinearLayout layoutInfoBetAdd;
    @NonNull
    public final LinearLayout layoutInfoBetMain;
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final LinearLayout layoutNavigation;
    @NonNull
    public final RelativeLayout layoutUsdCad;
    @NonNull
    public final RelativeLayout layoutUsdJpy;
    @NonNull
    public final TextView textBrokerCommission;
    @NonNull
    public final TextView textCurrency;
    @NonNull
    public final TextView textCurrentPrice;
    @NonNull
    public final TextView textDifferenceOnGraphic;
    @NonNull
    public final TextView textLeftBkt;
    @NonNull
    public final TextView textOpenBet;
    @NonNull
    public final TextView textProfitDeal;
    @NonNull
    public final TextView textProfitLimit;
    @NonNull
    public final TextView textRightBkt;
    @NonNull
    public final TextView textStartPrice;
    @NonNull
    public final TextView textStopLoss;
    @NonNull
    public final TextView textValueOnGraphic;
    @NonNull
    public final View toolbar;
    @NonNull
    public final View viewArrowHide;
    @NonNull
    public final View viewArrowOpen;
    @NonNull
    public final View viewLine;
    @NonNull
    public final FrameLayout yourPlaceholder;
    /**
     * Null until setTranslate stores a value, and read back unchanged by getTranslate.
     */
    @Bindable
    protected Translate mTranslate;

    /**
     * Parameters follow the alphabetical order of the field names. The twelve TextView parameters
     * run in a row from textBrokerCommission to textValueOnGraphic, so shifting one argument still
     * compiles but wires every later label to the wrong view.
     */
    protected ActivitySimulatorBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnEdit, ImageView imageViewEurUsd, ImageView imageViewGbpUsd, ImageView imageViewUsdCad, ImageView imageViewUsdJpy, LinearLayout layoutCurrency, LinearLayout layoutCurrentPrice, RelativeLayout layoutEurUsd, RelativeLayout layoutGbpUsd, LinearLayout layoutInfoBet, LinearLayout layoutInfoBetAdd, LinearLayout layoutInfoBetMain, LinearLayout layoutMain, LinearLayout layoutNavigation, RelativeLayout layoutUsdCad, RelativeLayout layoutUsdJpy, TextView textBrokerCommission, TextView textCurrency, TextView textCurrentPrice, TextView textDifferenceOnGraphic, TextView textLeftBkt, TextView textOpenBet, TextView textProfitDeal, TextView textProfitLimit, TextView textRightBkt, TextView textStartPrice, TextView textStopLoss, TextView textValueOnGraphic, View toolbar, View viewArrowHide, View viewArrowOpen, View viewLine, FrameLayout yourPlaceholder) {
        // _localFieldCount tells the base class how many observable local fields a subclass will
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEdit = btnEdit;
        this.imageViewEurUsd = imageViewEurUsd;
        this.imageViewGbpUsd = imageViewGbpUsd;
        this.imageViewUsdCad = imageViewUsdCad;
        this.imageViewUsdJpy = imageViewUsdJpy;
        this.layoutCurrency = layoutCurrency;
        this.layoutCurrentPrice = layoutCurrentPrice;
        this.layoutEurUsd = layoutEurUsd;
        this.layoutGbpUsd = layoutGbpUsd;
        this.layoutInfoBet = layoutInfoBet;
        this.layoutInfoBetAdd = layoutInfoBetAdd;
        this.layoutInfoBetMain = layoutInfoBetMain;
        this.layoutMain = layoutMain;
        this.layoutNavigation = layoutNavigation;
        this.layoutUsdCad = layoutUsdCad;
        this.layoutUsdJpy = layoutUsdJpy;
        this.textBrokerCommission = textBrokerCommission;
        this.textCurrency = textCurrency;
        this.textCurrentPrice = textCurrentPrice;
        this.textDifferenceOnGraphic = textDifferenceOnGraphic;
        this.textLeftBkt = textLeftBkt;
        this.textOpenBet = textOpenBet;
        this.textProfitDeal = textProfitDeal;
        this.textProfitLimit = textProfitLimit;
        this.textRightBkt = textRightBkt;
        this.textStartPrice = textStartPrice;
        this.textStopLoss = textStopLoss;
        this.textValueOnGraphic = textValueOnGraphic;
        this.toolbar = toolbar;
        this.viewArrowHide = viewArrowHide;
        this.viewArrowOpen = viewArrowOpen;
        this.viewLine = viewLine;
        this.yourPlaceholder = yourPlaceholder;
    }

    /**
     * Must assign mTranslate, because getTranslate reads nothing else. It is expected to schedule
     * a rebind so text bound to the Translate refreshes.
     */
    public abstract void setTranslate(@Nullable Translate translate);

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    /**
     * Uses the default component. The parent provides layout parameters and is attached to only
     * when attachToRoot is true.
     */
    @NonNull
    public static ActivitySimulatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component argument is handed unchanged to inflateInternal along with the
     * activity_simulator layout id.
     */
    @Deprecated
    @NonNull
    public static ActivitySimulatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySimulatorBinding>inflateInternal(inflater, R.layout.activity_simulator, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so no parent layout parameters are applied
     * to the root.
     */
    @NonNull
    public static ActivitySimulatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySimulatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivitySimulatorBinding>inflateInternal(inflater, R.layout.activity_simulator, null, false, component);
    }

    /**
     * Binds an already inflated view using the default component.
     */
    public static ActivitySimulatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding the library returns for the activity_simulator layout id. The view passed
     * in should be that layout's root.
     */
    @Deprecated
    public static ActivitySimulatorBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySimulatorBinding)bind(component, view, R.layout.activity_simulator);
    }
}
