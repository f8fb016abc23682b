/*
 * Holds typed references to the views of the activity_item_article layout and a bindable Translate
 * value. It also offers static factories that either inflate that layout or bind a view that is
 * already inflated. Every factory ends in the library's inflateInternal or bind with this one
 * layout id, so the object returned is the concrete binding for that layout. Callers then pass a
 * Translate to setTranslate, which the subclass implements to store the value and schedule a
 * rebind of the navigation labels.
 */
package com.dalmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmetra.app.R;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.view.PlayGifView;

public abstract class ActivityItemArticleBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageViewAds;
    @NonNull
    public final LinearLayout linLoader;
    @NonNull
    public final LinearLayout linMain;
    @NonNull
    public final LinearLayout linNavigation;
    @NonNull
    public final LinearLayout linNextArticle;
    @NonNull
    public final LinearLayout linPrevArticle;
    @NonNull
    public final TextView textNextArticle;
    @NonNull
    public final TextView textPrevArticle;
    @NonNull
    public final View toolbar;
    @NonNull
    public final PlayGifView viewGif;
    @NonNull
    public final WebView webView;
    /**
     * Last Translate passed to setTranslate and read back by getTranslate. It is null until the
     * first call and can be set back to null.
     */
    @Bindable
    protected Translate mTranslate;

    /**
     * Views are passed by position. Swapping two LinearLayout or TextView arguments still
     * compiles, but it wires the wrong view into a field.
     */
    protected ActivityItemArticleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageViewAds, LinearLayout linLoader, LinearLayout linMain, LinearLayout linNavigation, LinearLayout linNextArticle, LinearLayout linPrevArticle, TextView textNextArticle, TextView textPrevArticle, View toolbar, PlayGifView viewGif, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewAds = imageViewAds;
        this.linLoader = linLoader;
        this.linMain = linMain;
        this.linNavigation = linNavigation;
        this.linNextArticle = linNextArticle;
        this.linPrevArticle = linPrevArticle;
        this.textNextArticle = textNextArticle;
        this.textPrevArticle = textPrevArticle;
        this.toolbar = toolbar;
        this.viewGif = viewGif;
        this.webView = webView;
    }

    public abstract void setTranslate(@Nullable Translate translate);

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    /**
     * Uses the process-wide default component. As with LayoutInflater, the parent only supplies
     * layout parameters unless attachToRoot is true.
     */
    @NonNull
    public static ActivityItemArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityItemArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityItemArticleBinding>inflateInternal(inflater, R.layout.activity_item_article, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the root view gets no layout parameters
     * from a parent.
     */
    @NonNull
    public static ActivityItemArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityItemArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityItemArticleBinding>inflateInternal(inflater, R.layout.activity_item_article, null, false, component);
    }

    public static ActivityItemArticleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the view being the root of activity_item_article, so that bind returns
     * the binding registered for that layout id.
     */
    @Deprecated
    public static ActivityItemArticleBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityItemArticleBinding)bind(component, view, R.layout.activity_item_article);
    }
}
