/*
 * Maps layout resource ids to generated binding classes for the app's eleven layouts. LAYOUT_NAMES
 * and layoutIds() are parallel: position i names the layout whose id sits at position i, and the
 * switch in getDataBinder uses the same positions. getDataBinder finds the position of the
 * requested id, checks the view's tag and builds that binding, while getLayoutId goes the other
 * way, from a tag to an id. collectDependencies lists the base-adapters mapper of the data-binding
 * library alongside this one.
 */
package com.dalmetra.app;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.databinding.ActivityItemArticleBindingImpl;
import com.dalmetra.app.databinding.ActivityItemFormacionBindingImpl;
import com.dalmetra.app.databinding.FragmentCurrencyTypeBindingImpl;
import com.dalmetra.app.databinding.FragmentInfoFormacionBindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorAllCloseDealsV2BindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorAllOpenDealsV2BindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorAlreadyClosedDealGraphicV2BindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorAlreadyClosedDealInfoV2BindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorGraphicV2BindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorHistoryBalanceV2BindingImpl;
import com.dalmetra.app.databinding.FragmentSimulatorOpenDealV2BindingImpl;

import java.util.ArrayList;
import java.util.List;

// Written by the data-binding compiler in an app build: layout id -> binding class, checked by the
// root view's tag "layout/<name>_0".
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The order must match layoutIds() and the switch cases in getDataBinder.
   */
  private static final String[] LAYOUT_NAMES = {
      "activity_item_article",
      "activity_item_formacion",
      "fragment_currency_type",
      "fragment_info_formacion",
      "fragment_simulator_all_close_deals_v2",
      "fragment_simulator_all_open_deals_v2",
      "fragment_simulator_already_closed_deal_graphic_v2",
      "fragment_simulator_already_closed_deal_info_v2",
      "fragment_simulator_graphic_v2",
      "fragment_simulator_history_balance_v2",
      "fragment_simulator_open_deal_v2"
  };

  private static int[] layoutIds() {
    // R ids are not final here, so they are read when asked for
    return new int[] {
        R.layout.activity_item_article,
        R.layout.activity_item_formacion,
        R.layout.fragment_currency_type,
        R.layout.fragment_info_formacion,
        R.layout.fragment_simulator_all_close_deals_v2,
        R.layout.fragment_simulator_all_open_deals_v2,
        R.layout.fragment_simulator_already_closed_deal_graphic_v2,
        R.layout.fragment_simulator_already_closed_deal_info_v2,
        R.layout.fragment_simulator_graphic_v2,
        R.layout.fragment_simulator_history_balance_v2,
        R.layout.fragment_simulator_open_deal_v2
    };
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int[] ids = layoutIds();
    for (int i = 0; i < ids.length; i++) {
      // An id that is not in the table falls through the loop and ends in null.
      if (ids[i] != layoutId) continue;
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must match exactly; for position 2, for example, that is
      // layout/fragment_currency_type_0.
      if (!("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) {
        throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES[i] + " is invalid. Received: " + tag);
      }
      switch (i) {
        case 0: return new ActivityItemArticleBindingImpl(component, view);
        case 1: return new ActivityItemFormacionBindingImpl(component, view);
        case 2: return new FragmentCurrencyTypeBindingImpl(component, view);
        case 3: return new FragmentInfoFormacionBindingImpl(component, view);
        case 4: return new FragmentSimulatorAllCloseDealsV2BindingImpl(component, view);
        case 5: return new FragmentSimulatorAllOpenDealsV2BindingImpl(component, view);
        case 6: return new FragmentSimulatorAlreadyClosedDealGraphicV2BindingImpl(component, view);
        case 7: return new FragmentSimulatorAlreadyClosedDealInfoV2BindingImpl(component, view);
        case 8: return new FragmentSimulatorGraphicV2BindingImpl(component, view);
        case 9: return new FragmentSimulatorHistoryBalanceV2BindingImpl(component, view);
        // default covers position 10, the last layout; positions run from 0 to 10.
        default: return new FragmentSimulatorOpenDealV2BindingImpl(component, view);
      }
    }
    // null tells the caller that this mapper does not know the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // no layout here has merge roots
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, which is never a valid resource id.
    if (tag == null) {
      return 0;
    }
    int[] ids = layoutIds();
    for (int i = 0; i < LAYOUT_NAMES.length; i++) {
      if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) {
        return ids[i];
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only the two ids in BR are known; any other id gives null.
    if (localId == BR._all) return "_all";
    if (localId == BR.translate) return "translate";
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
