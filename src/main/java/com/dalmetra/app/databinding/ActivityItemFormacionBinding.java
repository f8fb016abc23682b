/*
 * Holds typed references to the views of the activity_item_formacion layout and a bindable
 * Translate value. The views include a VideoEnabledWebView and two RelativeLayouts named for video
 * and non-video content. The static inflate and bind factories all resolve to the library's
 * inflateInternal or bind with this one layout id, and return the concrete binding for it.
 * Subclasses implement setTranslate to store the value in mTranslate and schedule a rebind;
 * getTranslate reads that field back.
 */
package com.dalmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.R;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.view.PlayGifView;
import com.dalmetra.app.view.VideoEnabledWebView;

public abstract class ActivityItemFormacionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageViewAds;
    @NonNull
    public final LinearLayout linLoader;
    @NonNull
    public final LinearLayout linMain;
    @NonNull
    public final LinearLayout linNextArticle;
    @NonNull
    public final LinearLayout linPrevArticle;
    @NonNull
    public final RelativeLayout nonVideoLayout;
    @NonNull
    public final TextView textNextArticle;
    @NonNull
    public final TextView textPrevArticle;
    @NonNull
    public final View toolbar;
    @NonNull
    public final RelativeLayout videoLayout;
    @NonNull
    public final View videoLoading;
    @NonNull
    public final PlayGifView viewGif;
    @NonNull
    public final VideoEnabledWebView webView;
    /**
     * Null until setTranslate is first called. The implementing subclass reads it when it writes
     * the previous and next lesson labels.
     */
    @Bindable
    protected Translate mTranslate;

    /**
     * Views are passed by position. The two RelativeLayout parameters share a type, as do toolbar
     * and videoLoading, so swapping either pair compiles but wires the wrong view.
     */
    protected ActivityItemFormacionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageViewAds, LinearLayout linLoader, LinearLayout linMain, LinearLayout linNextArticle, LinearLayout linPrevArticle, RelativeLayout nonVideoLayout, TextView textNextArticle, TextView textPrevArticle, View toolbar, RelativeLayout videoLayout, View videoLoading, PlayGifView viewGif, VideoEnabledWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewAds = imageViewAds;
        this.linLoader = linLoader;
        this.linMain = linMain;
        this.linNextArticle = linNextArticle;
        this.linPrevArticle = linPrevArticle;
        this.nonVideoLayout = nonVideoLayout;
        this.textNextArticle = textNextArticle;
        this.textPrevArticle = textPrevArticle;
        this.toolbar = toolbar;
        this.videoLayout = videoLayout;
        this.videoLoading = videoLoading;
        this.viewGif = viewGif;
        this.webView = webView;
    }

    /**
     * Implementations must store the value in mTranslate, since getTranslate returns only that
     * field.
     */
    public abstract void setTranslate(@Nullable Translate translate);

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    /**
     * Passes the default component. The parent supplies layout parameters, and the view is
     * attached to it only when attachToRoot is true.
     */
    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityItemFormacionBinding>inflateInternal(inflater, R.layout.activity_item_formacion, root, attachToRoot, component);
    }

    /**
     * No parent and no attach, so the root view gets no layout parameters from a parent.
     */
    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityItemFormacionBinding>inflateInternal(inflater, R.layout.activity_item_formacion, null, false, component);
    }

    public static ActivityItemFormacionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityItemFormacionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityItemFormacionBinding)bind(component, view, R.layout.activity_item_formacion);
    }
}
