package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.model.Translate;

/**
 * Binding for fragment_info_formacion; the fragment reaches its views by id itself and hands the Translate that
 * supplies the labels.
 */
public abstract class FragmentInfoFormacionBinding extends ViewDataBinding {
  /**
   * Last value handed to setTranslate; null is allowed, and this layout shows nothing from it.
   */
  @Bindable
  protected Translate mTranslate;

  protected FragmentInfoFormacionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Stores the value and schedules a rebind; with no bound texts the rebind changes no view.
   */
  public abstract void setTranslate(@Nullable Translate translate);
}
