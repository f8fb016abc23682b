/*
 * Pushes label strings read from a Translate object into TextViews, driven by two bits in
 * mDirtyFlags. setTranslate and invalidateAll each raise a bit and request a rebind.
 * executeBindings later takes and clears the bits under the lock and writes every label when
 * either bit is set. The constructor has to run mapBindings before anything else so the views
 * exist, then clears their tags and ends with invalidateAll so the first pass always runs.
 */
package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmetra.app.R;

/**
 * Sets the five label texts from Translate; views with ids 6 and 7 are only handed to the
 * fragment, not bound.
 */
public class FragmentSimulatorHistoryBalanceV2BindingImpl extends FragmentSimulatorHistoryBalanceV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 1 to 5 are found by binding tags
        // instead of ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linFillView, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView textDateAndTime;
    @NonNull
    private final android.widget.TextView textSumma;
    @NonNull
    private final android.widget.TextView textTotalBalance;
    @NonNull
    private final android.widget.TextView textOperations;

    public FragmentSimulatorHistoryBalanceV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: root at 0, bound text views at 1 to 5, id-only views at 6 and 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSimulatorHistoryBalanceV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: linFillView is
        // slot 6, recyclerView is slot 7 and textEmptyView is slot 1. Swapping them would cast a
        // view to the wrong type or store the wrong view. The 0 means no observable fields are
        // watched.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view, once it has been found.
        this.rootLayout.setTag(null);
        this.textDateAndTime = (android.widget.TextView) bindings[2];
        this.textDateAndTime.setTag(null);
        this.textSumma = (android.widget.TextView) bindings[3];
        this.textSumma.setTag(null);
        this.textTotalBalance = (android.widget.TextView) bindings[4];
        this.textTotalBalance.setTag(null);
        this.textOperations = (android.widget.TextView) bindings[5];
        this.textOperations.setTag(null);
        // textEmptyView is assigned by the base constructor, so its tag can only be cleared after
        // super returns.
        this.textEmptyView.setTag(null);
        // Stores this binding in the root view's tag.
        setRootTag(root);
        // Comes last, after every view field is set, because the pass it schedules reads those
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 1, the whole-binding bit, instead of ORing it in.
                // executeBindings treats it like a translate change because its mask is 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is translate. Any other id returns false, telling the caller this layout has no
        // such variable. A non-Translate value for id 1 fails the cast with ClassCastException.
        if (1 == variableId) {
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
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of property 1 before the rebind is requested, but the texts only change
        // when executeBindings runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a field count of 0, so no observable field can ever report a
        // change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setTranslate that arrives during the
        // pass sets new bits and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateSimulatorDateAndTime = null;
        java.lang.String translateSimulatorTotalBalance = null;
        java.lang.String translateSimulatorNoData = null;
        java.lang.String translateSimulatorSumma = null;
        java.lang.String translateSimulatorWalletOperations = null;
        com.dalmetra.app.model.Translate translate = mTranslate;

        // Example: after setTranslate the flags are 0x1, and 0x1 & 0x3 is 1, so the strings are
        // read. After invalidateAll they are 0x2, and 0x2 & 0x3 is 2, also nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null translate all five strings stay null, and the labels below are set
                // to null.
                if (translate != null) {
                    // read translate.simulator_date_and_time
                    translateSimulatorDateAndTime = translate.getSimulator_date_and_time();
                    // read translate.simulator_total_balance
                    translateSimulatorTotalBalance = translate.getSimulator_total_balance();
                    // read translate.simulator_no_data
                    translateSimulatorNoData = translate.getSimulator_no_data();
                    // read translate.simulator_summa
                    translateSimulatorSumma = translate.getSimulator_summa();
                    // read translate.simulator_wallet_operations
                    translateSimulatorWalletOperations = translate.getSimulator_wallet_operations();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDateAndTime, translateSimulatorDateAndTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSumma, translateSimulatorSumma);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTotalBalance, translateSimulatorTotalBalance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOperations, translateSimulatorWalletOperations);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEmptyView, translateSimulatorNoData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
