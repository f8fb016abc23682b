/*
 * Implements the lesson binding. It maps the layout's views into a 16-slot array, passes the
 * thirteen in slots 3 to 15 to the parent's fields and keeps slots 0 to 2, the root and two
 * labels. A bit mask tracks pending work: bit 0 comes from setTranslate and bit 1 from
 * invalidateAll, both set under the object lock before a rebind is requested. executeBindings
 * swaps the mask to zero under that lock, reads the previous and next lesson strings from the
 * Translate, and writes them into the two labels.
 */
package com.dalmetra.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.R;

public class ActivityItemFormacionBindingImpl extends ActivityItemFormacionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 are left for the root
        // and the two text-bound labels, which have no entry here.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.linMain, 4);
        sViewsWithIds.put(R.id.nonVideoLayout, 5);
        sViewsWithIds.put(R.id.webView, 6);
        sViewsWithIds.put(R.id.videoLayout, 7);
        sViewsWithIds.put(R.id.videoLoading, 8);
        sViewsWithIds.put(R.id.linPrevArticle, 9);
        sViewsWithIds.put(R.id.textPrevArticle, 10);
        sViewsWithIds.put(R.id.linNextArticle, 11);
        sViewsWithIds.put(R.id.textNextArticle, 12);
        sViewsWithIds.put(R.id.imageViewAds, 13);
        sViewsWithIds.put(R.id.linLoader, 14);
        sViewsWithIds.put(R.id.viewGif, 15);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shows the previous-lesson string, and mboundView2 shows the next-lesson string. These two
     * TextViews are the only views this class writes to.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ActivityItemFormacionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 16 is one past the highest slot index, 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityItemFormacionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is watched. Each index used here must
        // match the slot given to that view id in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[8]
            , (com.dalmetra.app.view.PlayGifView) bindings[15]
            , (com.dalmetra.app.view.VideoEnabledWebView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Links the binding to its root view so the library can find it again from that view.
        setRootTag(root);
        // Requests the first pass, so the labels are set even if setTranslate is never called. In
        // that case both labels receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask with bit 1 rather than adding it. The shared 0x3 test in
                // executeBindings still rewrites both labels, so a dropped bit 0 costs nothing.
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
        // variable id 1 is "translate"
        if (1 == variableId) {
            setTranslate((com.dalmetra.app.model.Translate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTranslate(@Nullable com.dalmetra.app.model.Translate Translate) {
        // The field is stored before bit 0 is set, so a pass triggered by that bit sees the new
        // value.
        this.mTranslate = Translate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the mask atomically under the lock. An update arriving mid-pass sets a
        // fresh bit and triggers another pass rather than vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translatePrevLesson = null;
        com.dalmetra.app.model.Translate translate = mTranslate;
        java.lang.String translateNextLesson = null;

        // Example: the mask is 0x1 after setTranslate and 0x2 after invalidateAll. Each ANDed with
        // 0x3 is nonzero, so both lesson strings are read, staying null when no Translate is
        // bound.
        if ((dirtyFlags & 0x3L) != 0) {

                if (translate != null) {
                    // read translate.prev_lesson
                    translatePrevLesson = translate.getPrev_lesson();
                    // read translate.next_lesson
                    translateNextLesson = translate.getNext_lesson();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translatePrevLesson);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateNextLesson);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
