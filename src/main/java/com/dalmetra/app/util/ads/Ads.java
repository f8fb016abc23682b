/*
 * Holds the per-screen native ad unit ids and a one-time start-up of the Mobile Ads SDK. init
 * registers test devices, gives WebView a per-process data directory where needed and starts the
 * SDK. Once the SDK reports completion, it waits one more second on the main thread before marking
 * ads ready and running the caller's callback.
 */
package com.dalmetra.app.util.ads;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

public class Ads {

    /**
     * Pairs a screen label with the ad unit id requested for that screen; both are fixed at
     * construction.
     */
    public abstract static class ScreenName {
        final String screen;
        final String adUnitId;

        protected ScreenName(String screen, String adUnitId) {
            this.screen = screen;
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getScreen() {
            return screen;
        }
    }

    public static class NativeBanner extends ScreenName {
            public static NativeBanner Certificates = new NativeBanner("Certificates", "ca-app-pub-3940256099942544/2247696110");

            public static NativeBanner Graphics = new NativeBanner("Graphics", "YOUR_GRAPHICS_AD_UNIT_ID");
            public static NativeBanner DealsOpened = new NativeBanner("DealsOpened", "YOUR_DEALS_AD_UNIT_ID");
            public static NativeBanner DealsClosed = new NativeBanner("DealsClosed", "YOUR_DEALS_AD_UNIT_ID");
            public static NativeBanner Wallet = new NativeBanner("Wallet", "YOUR_WALLET_AD_UNIT_ID");
            public static NativeBanner Top = new NativeBanner("Top", "YOUR_TOP_AD_UNIT_ID");
            public static NativeBanner Profile = new NativeBanner("Profile", "YOUR_PROFILE_AD_UNIT_ID");

        protected NativeBanner(String screen, String adUnitId) {
            super(screen, adUnitId);
        }
    }

    /**
     * Turns true only in the delayed callback, one second after the SDK signals that
     * initialization finished.
     */
    public static boolean isInitializedAds = false;

    private static boolean isMobileAdsInitializeCalled = false;

    public static void init(Context context, Runnable onInited){

        Handler handler = new Handler(Looper.getMainLooper());

        // A repeat call runs onInited at once on the calling thread, even if the first
        // initialization is still pending, so isInitializedAds may still be false at that point.
        if (isMobileAdsInitializeCalled) {
            onInited.run();
            return;
        }

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(
                "YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        // From Android P on, processes cannot share a WebView data directory, so any process not
        // named after the package gets its own suffix before the SDK starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if(!context.getPackageName().equals(Application.getProcessName()))
            {
                WebView.setDataDirectorySuffix(Application.getProcessName());//Add process name for webview directory
            }
        }

        MobileAds.initialize(context, initializationStatus ->

                handler.postDelayed(() -> {
                    isInitializedAds = true;
                    onInited.run();
                }, 1000)
        );

        // This is set when initialize is requested, not when it completes, so every later call
        // skips straight to the callback.
        isMobileAdsInitializeCalled = true;
    }
}
