package com.dalmetra.app;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dalmetra.app.util.ads.Ads;
import com.dalmetra.app.util.ads.banner.NativeBannerController;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.google.firebase.FirebaseOptions;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import okhttp3.OkHttpClient;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    // База вида http://127.0.0.1:PORT: все запросы Volley (контент, цены, страна) идут на эту машину
    public static final String HOST_PROPERTY = "dalmetra.host";

    // ключ AppMetrica в дереве отсутствует; это заглушка того же формата
    private static final String METRICA_API_KEY = "00000000-0000-0000-0000-000000000000";

    public static NativeBannerController nativeBannerController;

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;

        // Firestore с ценами читается через приложение "secondary"
        FirebaseOptions options = FirebaseOptions.fromResource(this);
        // Both apps are built from the same resource options. Each is created only if that name is
        // absent, because initializeApp throws on a duplicate name when onCreate runs again in one
        // process.
        if (options != null && !hasFirebaseApp(FirebaseApp.DEFAULT_APP_NAME)) {
            FirebaseApp.initializeApp(this, options);
        }
        if (options != null && !hasFirebaseApp("secondary")) {
            FirebaseApp.initializeApp(this, options, "secondary");
        }

        // Statistics are sent only when no host override is set, so runs against a local base
        // report nothing.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(METRICA_API_KEY)
                .withStatisticsSending(getHostOverride() == null)
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);

        FacebookSdk.sdkInitialize(this);
        IxveVioBuilder.init(this);
        // картинки Picasso идут через ту же настройку хоста, что и запросы Volley
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(rewriteUrl(chain.request().url().toString())).build())).build();
        // Picasso allows one singleton per process. A repeat call throws IllegalStateException,
        // and the earlier instance stays in use.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader(client)).build());
        } catch (IllegalStateException e) {
            // Picasso живёт дольше Application (так в тестовом хосте)
        }
        // The completion callback is empty, so nothing waits for ad setup to finish.
        Ads.init(this, () -> { });
        nativeBannerController = new NativeBannerController(this);
    }

    // приложения Firebase живут дольше Application (так в тестовом хосте)
    private boolean hasFirebaseApp(String name) {
        for (FirebaseApp app : FirebaseApp.getApps(this)) {
            if (app.getName().equals(name)) return true;
        }
        return false;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Every Volley URL passes through rewriteUrl, so the host override applies to all
            // queued requests.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(AppController::rewriteUrl));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelling by TAG also reaches untagged
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    // Base URL the hosts are pointed at, or null for the real hosts. Under Robolectric without the
    // setting the requests go to a closed local port, so no test reaches a real host.
    static String getHostOverride() {
        String base = System.getProperty(HOST_PROPERTY);
        // The property always wins. The fallback applies only when it is empty and the build
        // fingerprint is "robolectric".
        if (TextUtils.isEmpty(base) && "robolectric".equals(Build.FINGERPRINT)) {
            base = "http://127.0.0.1:9";
        }
        // An empty property counts as unset.
        return TextUtils.isEmpty(base) ? null : base;
    }

    // https://host/path?query -> <base>/path?query
    public static String rewriteUrl(String url) {
        String base = getHostOverride();
        if (base == null || url == null) {
            return url;
        }
        // The kept path starts with its own slash, so a trailing slash on base would double it.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // Only scheme and authority are replaced. Path, query and fragment stay. A URL that is not
        // http or https does not match and is returned unchanged.
        return url.replaceFirst("^https?://[^/?#]+", base);
    }
}
