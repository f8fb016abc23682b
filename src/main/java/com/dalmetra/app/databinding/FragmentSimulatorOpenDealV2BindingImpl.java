/*
 * Fills six label texts of the open-deal screen from a Translate object and passes twenty-nine
 * located views, one of them a bound label, to the base class. mapBindings builds a 35-slot array
 * from the root. Slot 0 is the root, slots 1 to 6 are the bound labels found by binding tags, and
 * slots 7 to 34 are views found by id through sViewsWithIds. setTranslate and invalidateAll set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes the bits under the lock and
 * writes all six strings when either bit is set.
 */
package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmetra.app.R;

public class FragmentSimulatorOpenDealV2BindingImpl extends FragmentSimulatorOpenDealV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot and is used by mapBindings. Every slot number here
        // must match the index the constructor reads, or the wrong view gets cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.linTimerWeekend, 8);
        sViewsWithIds.put(R.id.textTimerWeekend, 9);
        sViewsWithIds.put(R.id.webView, 10);
        sViewsWithIds.put(R.id.ixveVioSurface, 11);
        sViewsWithIds.put(R.id.linTypeChart, 12);
        sViewsWithIds.put(R.id.imageTypeChart, 13);
        sViewsWithIds.put(R.id.linTimeChart, 14);
        sViewsWithIds.put(R.id.textTimeChart, 15);
        sViewsWithIds.put(R.id.linStopAndProfit, 16);
        sViewsWithIds.put(R.id.switchProfitStopLoss, 17);
        sViewsWithIds.put(R.id.textTP, 18);
        sViewsWithIds.put(R.id.textTakeProfit, 19);
        sViewsWithIds.put(R.id.textSL, 20);
        sViewsWithIds.put(R.id.textStopLoss, 21);
        sViewsWithIds.put(R.id.linEditStopLossProfit, 22);
        sViewsWithIds.put(R.id.linOpenDeal, 23);
        sViewsWithIds.put(R.id.linCurrentInfoAboutPrice, 24);
        sViewsWithIds.put(R.id.relativeArrowDown, 25);
        sViewsWithIds.put(R.id.relativeArrowUp, 26);
        sViewsWithIds.put(R.id.editSumma, 27);
        sViewsWithIds.put(R.id.linMultiplier, 28);
        sViewsWithIds.put(R.id.editMultiplier, 29);
        sViewsWithIds.put(R.id.textCommission, 30);
        sViewsWithIds.put(R.id.textCurrentPrice, 31);
        sViewsWithIds.put(R.id.relativeMainButton, 32);
        sViewsWithIds.put(R.id.imageMainArrow, 33);
        sViewsWithIds.put(R.id.textMainStatusDeal, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView textMarketWeekend;
    @NonNull
    private final android.widget.TextView textOpenDealDirection;
    @NonNull
    private final android.widget.TextView textOpenDealSumma;
    @NonNull
    private final android.widget.TextView textOpenDealMultiplier;
    @NonNull
    private final android.widget.TextView textOpenDealCommission;

    public FragmentSimulatorOpenDealV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: one root, six bound labels and twenty-eight id-only views in slots 7 to 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentSimulatorOpenDealV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the base constructor's parameter order, not slot order. For example,
        // editMultiplier comes from slot 29, editSumma from slot 27, and textTakeProfitAndStopLoss
        // from slot 2, a bound label. The 0 says no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[29]
            , (android.widget.EditText) bindings[27]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[32]
            , (com.ixvevio.charting.visuals.IxveVioSurface) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[17]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.webkit.WebView) bindings[10]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once mapBindings has found it.
        this.rootLayout.setTag(null);
        this.textMarketWeekend = (android.widget.TextView) bindings[1];
        this.textMarketWeekend.setTag(null);
        this.textOpenDealDirection = (android.widget.TextView) bindings[3];
        this.textOpenDealDirection.setTag(null);
        this.textOpenDealSumma = (android.widget.TextView) bindings[4];
        this.textOpenDealSumma.setTag(null);
        this.textOpenDealMultiplier = (android.widget.TextView) bindings[5];
        this.textOpenDealMultiplier.setTag(null);
        this.textOpenDealCommission = (android.widget.TextView) bindings[6];
        this.textOpenDealCommission.setTag(null);
        // The base class holds this label, so its tag is cleared through the inherited field after
        // super has assigned it.
        this.textTakeProfitAndStopLoss.setTag(null);
        // Stores this binding in the root view's tag.
        setRootTag(root);
        // Called last, so the pass scheduled here sees every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x2, the whole-binding bit, so a pending translate bit
                // is folded into one full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, translate or whole-binding, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1, translate, is known, and any other id returns false. A value that is not a
        // Translate throws ClassCastException on the cast.
        if (1 == variableId) {
            setTranslate((com.dalmetra.app.model.Translate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTranslate(@Nullable com.dalmetra.app.model.Translate Translate) {
        // The field is written before the bit is set, so a pass triggered by this call reads the
        // new object.
        this.mTranslate = Translate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of property 1 at once, but the views change only on the later rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields nothing can report a change, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits as one locked step. A setTranslate during the pass sets fresh
        // bits and another rebind rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateSimulatorOpenDealSumma = null;
        java.lang.String translateSimulatorMarketWeekend = null;
        java.lang.String translateSimulatorOpenDealCommission = null;
        java.lang.String translateSimulatorOpenDealDirection = null;
        java.lang.String translateSimulatorOpenDealMultiplier = null;
        java.lang.String translateSimulatorTakeProfitAndStopLoss = null;
        com.dalmetra.app.model.Translate translate = mTranslate;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is 2, so all six
        // strings are read. After setTranslate alone, 0x1 & 0x3 is 1, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null translate leaves all six strings null, so the views below receive null
                // text.
                if (translate != null) {
                    // read translate.simulator_open_deal_summa
                    translateSimulatorOpenDealSumma = translate.getSimulator_open_deal_summa();
                    // read translate.simulator_market_weekend
                    translateSimulatorMarketWeekend = translate.getSimulator_market_weekend();
                    // read translate.simulator_open_deal_commission
                    translateSimulatorOpenDealCommission = translate.getSimulator_open_deal_commission();
                    // read translate.simulator_open_deal_direction
                    translateSimulatorOpenDealDirection = translate.getSimulator_open_deal_direction();
                    // read translate.simulator_open_deal_multiplier
                    translateSimulatorOpenDealMultiplier = translate.getSimulator_open_deal_multiplier();
                    // read translate.simulator_take_profit_and_stop_loss
                    translateSimulatorTakeProfitAndStopLoss = translate.getSimulator_take_profit_and_stop_loss();
                }
        }
        // Uses the same mask as the read step, so texts are written exactly when they were read.
        // Each setText goes through TextViewBindingAdapter rather than the view itself.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMarketWeekend, translateSimulatorMarketWeekend);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOpenDealDirection, translateSimulatorOpenDealDirection);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOpenDealSumma, translateSimulatorOpenDealSumma);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOpenDealMultiplier, translateSimulatorOpenDealMultiplier);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOpenDealCommission, translateSimulatorOpenDealCommission);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTakeProfitAndStopLoss, translateSimulatorTakeProfitAndStopLoss);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
