/*
 * Binds the seven label TextViews of the closed-deal info layout to strings from one Translate.
 * The constructor takes the views from the bindings array once. setTranslate and invalidateAll set
 * bits in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits under
 * the lock and rewrites every label together. No view holds an observable field, so a new pass
 * comes from those calls rather than from field changes.
 */
package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Root at slot 0 (tag layout/fragment_simulator_already_closed_deal_info_v2_0). Label texts at slots 1 to 7 are found by binding tags and set from Translate.
 */
public class FragmentSimulatorAlreadyClosedDealInfoV2BindingImpl extends FragmentSimulatorAlreadyClosedDealInfoV2Binding  {

    /**
     * Both tables are null because the layout has no includes and no views reached only by id.
     * mapBindings therefore finds all eight views by their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    @NonNull
    private final android.widget.TextView textDirectionTitle;
    @NonNull
    private final android.widget.TextView textDateOpenTitle;
    @NonNull
    private final android.widget.TextView textOpenPriceTitle;
    @NonNull
    private final android.widget.TextView textDateCloseTitle;
    @NonNull
    private final android.widget.TextView textClosePriceTitle;
    @NonNull
    private final android.widget.TextView textCommissionTitle;
    @NonNull
    private final android.widget.TextView textProfitTitle;

    public FragmentSimulatorAlreadyClosedDealInfoV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of tagged views: the root at slot 0 and the seven labels at slots 1 to
        // 7. mapBindings returns them as an array indexed by those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSimulatorAlreadyClosedDealInfoV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 local fields because nothing in the layout is observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Each view's binding tag is cleared once the view has been taken from the array.
        this.mboundView0.setTag(null);
        this.textDirectionTitle = (android.widget.TextView) bindings[1];
        this.textDirectionTitle.setTag(null);
        this.textDateOpenTitle = (android.widget.TextView) bindings[2];
        this.textDateOpenTitle.setTag(null);
        this.textOpenPriceTitle = (android.widget.TextView) bindings[3];
        this.textOpenPriceTitle.setTag(null);
        this.textDateCloseTitle = (android.widget.TextView) bindings[4];
        this.textDateCloseTitle.setTag(null);
        this.textClosePriceTitle = (android.widget.TextView) bindings[5];
        this.textClosePriceTitle.setTag(null);
        this.textCommissionTitle = (android.widget.TextView) bindings[6];
        this.textCommissionTitle.setTag(null);
        this.textProfitTitle = (android.widget.TextView) bindings[7];
        this.textProfitTitle.setTag(null);
        // Attaches this binding to the root, then schedules the first pass. That pass sees
        // dirtyFlags 0x2, and 0x2 & 0x3 is nonzero; with mTranslate still null, every label gets
        // null.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with only the invalidate bit (flag 1), which
                // the 0x3 mask in executeBindings still catches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setTranslate or invalidateAll until executeBindings has cleared the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.translate is recognised; any other id returns false and changes nothing. A value
        // that isn't a Translate fails the cast with ClassCastException.
        boolean variableSet = true;
        if (com.dalmetra.app.BR.translate == variableId) {
            setTranslate((com.dalmetra.app.model.Translate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTranslate(@Nullable com.dalmetra.app.model.Translate Translate) {
        this.mTranslate = Translate;
        synchronized(this) {
            // The field is written before this bit is set under the lock, so a pass that takes bit
            // 0x1 reads this Translate or a newer one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalmetra.app.BR.translate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setTranslate that arrives during
            // this pass sets a fresh bit and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textDirectionTitleText = null;
        java.lang.String textDateOpenTitleText = null;
        java.lang.String textOpenPriceTitleText = null;
        java.lang.String textDateCloseTitleText = null;
        java.lang.String textClosePriceTitleText = null;
        java.lang.String textCommissionTitleText = null;
        java.lang.String textProfitTitleText = null;
        // Read once into a local, so all seven labels come from the same Translate even if it is
        // replaced during the pass.
        com.dalmetra.app.model.Translate translate = mTranslate;

        // 0x3 covers the translate bit and the invalidate bit. Either one rewrites all seven
        // labels, since every label depends only on translate.
        if ((dirtyFlags & 0x3L) != 0) {
                if (translate != null) {
                    textDirectionTitleText = translate.getSimulator_closed_deal_info_direction();
                    textDateOpenTitleText = translate.getSimulator_closed_deal_info_date_opened();
                    textOpenPriceTitleText = translate.getSimulator_closed_deal_info_price_opened();
                    textDateCloseTitleText = translate.getSimulator_closed_deal_info_date_closed();
                    textClosePriceTitleText = translate.getSimulator_closed_deal_info_price_closed();
                    textCommissionTitleText = translate.getSimulator_closed_deal_info_commission();
                    textProfitTitleText = translate.getSimulator_closed_deal_info_getting_profit();
                }
            // Labels are written even when translate is null, so text from an earlier Translate is
            // cleared rather than left behind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDirectionTitle, textDirectionTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDateOpenTitle, textDateOpenTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOpenPriceTitle, textOpenPriceTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDateCloseTitle, textDateCloseTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textClosePriceTitle, textClosePriceTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCommissionTitle, textCommissionTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProfitTitle, textProfitTitleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
