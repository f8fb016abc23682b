package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.model.Translate;

/**
 * Binding for fragment_simulator_already_closed_deal_info_v2; the fragment reaches its views by id itself and hands the Translate that
 * supplies the labels.
 */
public abstract class FragmentSimulatorAlreadyClosedDealInfoV2Binding extends ViewDataBinding {
  /**
   * Read by executeBindings when labels are applied; null is allowed and then clears every label
   * text.
   */
  @Bindable
  protected Translate mTranslate;

  protected FragmentSimulatorAlreadyClosedDealInfoV2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTranslate(@Nullable Translate translate);
}
