/*
 * Exposes the views of the simulator open-deal layout and a Translate variable for its labels. The
 * views include entry fields for sum and multiplier, chart type and time controls, take-profit and
 * stop-loss controls, a WebView and an IxveVioSurface. Callers get an instance through inflate or
 * bind with fragment_simulator_open_deal_v2. The concrete subclass locates each view, passes them
 * all through the protected constructor, fills the labels from Translate and implements
 * setTranslate. Meanwhile these public final fields let calling code read input and change the
 * views directly.
 */
package com.dalmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.dalmetra.app.R;
import com.dalmetra.app.model.Translate;

public abstract class FragmentSimulatorOpenDealV2Binding extends ViewDataBinding {
  /**
   * Each public view field is final and is assigned once in the constructor from a view of the
   * inflated layout.
   */
  @NonNull
  public final EditText editMultiplier;

  @NonNull
  public final EditText editSumma;

  @NonNull
  public final ImageView imageMainArrow;

  @NonNull
  public final ImageView imageTypeChart;

  @NonNull
  public final LinearLayout linCurrentInfoAboutPrice;

  @NonNull
  public final LinearLayout linEditStopLossProfit;

  @NonNull
  public final LinearLayout linMultiplier;

  @NonNull
  public final LinearLayout linOpenDeal;

  @NonNull
  public final RelativeLayout linStopAndProfit;

  @NonNull
  public final LinearLayout linTimeChart;

  @NonNull
  public final LinearLayout linTimerWeekend;

  @NonNull
  public final LinearLayout linTypeChart;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeArrowDown;

  @NonNull
  public final RelativeLayout relativeArrowUp;

  @NonNull
  public final RelativeLayout relativeMainButton;

  @NonNull
  public final IxveVioSurface ixveVioSurface;

  @NonNull
  public final SwitchCompat switchProfitStopLoss;

  @NonNull
  public final TextView textCommission;

  @NonNull
  public final TextView textCurrentPrice;

  @NonNull
  public final TextView textMainStatusDeal;

  @NonNull
  public final TextView textSL;

  @NonNull
  public final TextView textStopLoss;

  @NonNull
  public final TextView textTP;

  @NonNull
  public final TextView textTakeProfit;

  /**
   * Unlike the other public views, this label's text is also written by the subclass's binding
   * pass from Translate.
   */
  @NonNull
  public final TextView textTakeProfitAndStopLoss;

  @NonNull
  public final TextView textTimeChart;

  @NonNull
  public final TextView textTimerWeekend;

  @NonNull
  public final WebView webView;

  /**
   * The subclass's binding pass reads six label strings from this field. The subclass's
   * setTranslate writes it and marks the binding dirty.
   */
  @Bindable
  protected Translate mTranslate;

  /**
   * The subclass must pass views in exactly this parameter order. Several parameters share a type,
   * such as the TextViews and LinearLayouts, so a swap would not fail any cast and would silently
   * store the wrong view. Each argument is assigned unchanged to its field.
   */
  protected FragmentSimulatorOpenDealV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editMultiplier, EditText editSumma, ImageView imageMainArrow,
      ImageView imageTypeChart, LinearLayout linCurrentInfoAboutPrice,
      LinearLayout linEditStopLossProfit, LinearLayout linMultiplier, LinearLayout linOpenDeal,
      RelativeLayout linStopAndProfit, LinearLayout linTimeChart, LinearLayout linTimerWeekend,
      LinearLayout linTypeChart, ProgressBar progressBar, RelativeLayout relativeArrowDown,
      RelativeLayout relativeArrowUp, RelativeLayout relativeMainButton,
      IxveVioSurface ixveVioSurface, SwitchCompat switchProfitStopLoss, TextView textCommission,
      TextView textCurrentPrice, TextView textMainStatusDeal, TextView textSL,
      TextView textStopLoss, TextView textTP, TextView textTakeProfit,
      TextView textTakeProfitAndStopLoss, TextView textTimeChart, TextView textTimerWeekend,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editMultiplier = editMultiplier;
    this.editSumma = editSumma;
    this.imageMainArrow = imageMainArrow;
    this.imageTypeChart = imageTypeChart;
    this.linCurrentInfoAboutPrice = linCurrentInfoAboutPrice;
    this.linEditStopLossProfit = linEditStopLossProfit;
    this.linMultiplier = linMultiplier;
    this.linOpenDeal = linOpenDeal;
    this.linStopAndProfit = linStopAndProfit;
    this.linTimeChart = linTimeChart;
    this.linTimerWeekend = linTimerWeekend;
    this.linTypeChart = linTypeChart;
    this.progressBar = progressBar;
    this.relativeArrowDown = relativeArrowDown;
    this.relativeArrowUp = relativeArrowUp;
    this.relativeMainButton = relativeMainButton;
    this.ixveVioSurface = ixveVioSurface;
    this.switchProfitStopLoss = switchProfitStopLoss;
    this.textCommission = textCommission;
    this.textCurrentPrice = textCurrentPrice;
    this.textMainStatusDeal = textMainStatusDeal;
    this.textSL = textSL;
    this.textStopLoss = textStopLoss;
    this.textTP = textTP;
    this.textTakeProfit = textTakeProfit;
    this.textTakeProfitAndStopLoss = textTakeProfitAndStopLoss;
    this.textTimeChart = textTimeChart;
    this.textTimerWeekend = textTimerWeekend;
    this.webView = webView;
  }

  public abstract void setTranslate(@Nullable Translate translate);

  @Nullable
  public Translate getTranslate() {
    return mTranslate;
  }

  @NonNull
  public static FragmentSimulatorOpenDealV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. root supplies layout parameters, and the tree is added
    // to it only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSimulatorOpenDealV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSimulatorOpenDealV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both deprecated overloads end in ViewDataBinding.inflateInternal with this layout's id. The
    // component may be null.
    return ViewDataBinding.<FragmentSimulatorOpenDealV2Binding>inflateInternal(inflater, R.layout.fragment_simulator_open_deal_v2, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSimulatorOpenDealV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSimulatorOpenDealV2Binding>inflateInternal(inflater, R.layout.fragment_simulator_open_deal_v2, root, attachToRoot, component);
  }

  public static FragmentSimulatorOpenDealV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSimulatorOpenDealV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, which holds only when the view
    // comes from this layout.
    return (FragmentSimulatorOpenDealV2Binding)bind(component, view, R.layout.fragment_simulator_open_deal_v2);
  }
}
