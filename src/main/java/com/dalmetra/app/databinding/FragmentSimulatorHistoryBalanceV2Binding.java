/*
 * Exposes the views of the simulator balance history layout and a Translate variable for its
 * labels, and builds instances by inflating or binding fragment_simulator_history_balance_v2. The
 * static inflate and bind methods hand the layout id to ViewDataBinding. The concrete subclass
 * fills the view fields through the protected constructor and implements setTranslate so that a
 * new value schedules a rebind.
 */
package com.dalmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.model.Translate;

public abstract class FragmentSimulatorHistoryBalanceV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linFillView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textEmptyView;

  /**
   * The subclass's setTranslate writes this field and also marks the binding dirty, and the
   * subclass's binding pass reads it.
   */
  @Bindable
  protected Translate mTranslate;

  /**
   * Takes views already located in the inflated tree. _localFieldCount is the number of observable
   * fields the binding watches, and it goes straight to ViewDataBinding.
   */
  protected FragmentSimulatorHistoryBalanceV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linFillView, RecyclerView recyclerView,
      TextView textEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linFillView = linFillView;
    this.recyclerView = recyclerView;
    this.textEmptyView = textEmptyView;
  }

  public abstract void setTranslate(@Nullable Translate translate);

  @Nullable
  public Translate getTranslate() {
    return mTranslate;
  }

  @NonNull
  public static FragmentSimulatorHistoryBalanceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, root only supplies layout
    // parameters, and the returned tree is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSimulatorHistoryBalanceV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree is detached and gets no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSimulatorHistoryBalanceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSimulatorHistoryBalanceV2Binding>inflateInternal(inflater, R.layout.fragment_simulator_history_balance_v2, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSimulatorHistoryBalanceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSimulatorHistoryBalanceV2Binding>inflateInternal(inflater, R.layout.fragment_simulator_history_balance_v2, root, attachToRoot, component);
  }

  public static FragmentSimulatorHistoryBalanceV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSimulatorHistoryBalanceV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout, whose id is passed so
    // ViewDataBinding can pick the matching binding class.
    return (FragmentSimulatorHistoryBalanceV2Binding)bind(component, view, R.layout.fragment_simulator_history_balance_v2);
  }
}
