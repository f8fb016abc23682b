/*
 * Holds a Translate for the fragment_info_formacion layout without writing it to any view.
 * setTranslate, also reached through setVariable, stores it, raises dirty bit 0x1 and requests a
 * rebind. executeBindings only takes and clears the bits, so hasPendingBindings turns false after
 * each pass.
 */
package com.dalmetra.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Root at slot 0 (tag layout/fragment_info_formacion_0). The layout has the translate variable but binds no texts to it.
 */
public class FragmentInfoFormacionBindingImpl extends FragmentInfoFormacionBinding  {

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

    public FragmentInfoFormacionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the count of tagged views: only the root. The null tables mean no included layouts
        // and no views found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentInfoFormacionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits with 0x2, which keeps hasPendingBindings true
                // until the next pass.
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
        // Other variable ids return false and leave the binding as it was.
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
            // No pass reads this bit; it only marks a rebind as pending.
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
            // A bit raised after this swap survives for the next pass.
            mDirtyFlags = 0;
        }
        // the layout binds no texts; the translate is only kept
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
