/*
 * Writes the simulator market-weekend string of a Translate into the layout's one bound label.
 * setTranslate, also reached through setVariable, stores the Translate, raises dirty bit 0x1 and
 * requests a rebind. executeBindings later takes the bits and writes the text. The constructor's
 * invalidateAll raises bit 0x2, so the first pass writes the label even if no Translate was ever
 * set.
 */
package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Root at slot 0 (tag layout/fragment_currency_type_0). Label texts at slots 1 to 1 are found by binding tags and set from Translate.
 */
public class FragmentCurrencyTypeBindingImpl extends FragmentCurrencyTypeBinding  {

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
    private final android.widget.TextView textMarketWeekend;

    public FragmentCurrencyTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the count of tagged views to find: the root and the label. The null tables mean no
        // included layouts and no views found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCurrencyTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        this.textMarketWeekend = (android.widget.TextView) bindings[1];
        this.textMarketWeekend.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the bits rather than ORing them, but bit 0x2 alone still
                // triggers the full write.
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
        // Any other variable id returns false and changes nothing; a value of another type for
        // this id fails the cast.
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
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared together under the lock, so a setTranslate that runs
            // after this swap stays marked for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String textMarketWeekendText = null;
        com.dalmetra.app.model.Translate translate = mTranslate;

        // Mask 0x3 covers both bits. A dirty value of 0x1 (a new Translate) or 0x2 (invalidated)
        // gives a non-zero result and rewrites the label; a value of 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
                // With no Translate, the label is given a null text.
                if (translate != null) {
                    textMarketWeekendText = translate.getSimulator_market_weekend();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMarketWeekend, textMarketWeekendText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
