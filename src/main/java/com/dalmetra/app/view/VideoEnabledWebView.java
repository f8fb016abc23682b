/*
 * WebView subclass that only forwards the three standard View constructors, so it can be declared
 * in layouts; it adds no behavior of its own.
 */
package com.dalmetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// WebView урока; видео на весь экран показывает разметка (nonVideoLayout/videoLayout)
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
