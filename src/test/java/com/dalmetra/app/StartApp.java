/*
 * A single test drives the app by hand. Activities and services the app starts are only recorded
 * by the shadow application, so the loop idles the main looper, takes the next recorded activity
 * or service intent, and builds it. It stops once a live non-splash activity has gone 3 s without
 * a new start, or after 30 s. The final screen is then laid out at 720×1280 px, drawn with native
 * graphics into a bitmap, saved as PNG and its texts printed. Services and both servers are torn
 * down in finally.
 */
package com.dalmetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmetra.app.ui.SplashScreen;
import com.dalmetra.stub.StubPriceServer;
import com.dalmetra.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (README): the host's part of starting the app. Starts the stub server and the forex price
 * server stand-in, points the app at the stub server, launches the launcher activity, follows the activities it
 * starts until it settles (and runs the services it starts), then writes a screenshot of the screen it ends on to
 * target/screens/ and prints that screen's activity and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // The property is set before any activity runs, so the app reads the stub server's URL
        // from its first request.
        System.setProperty(AppController.HOST_PROPERTY, server.getBaseUrl());
        StubPriceServer prices = StubPriceServer.start(RuntimeEnvironment.getApplication());
        // Keyed by class name, so each service is created once and later start intents reuse the
        // same controller, as on a device.
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity current = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
            // 30 s is the hard limit; the 3 s settle deadline moves forward each time a new
            // activity is built.
            long end = System.currentTimeMillis() + 30000;
            long settled = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end && (current instanceof SplashScreen || current.isFinishing()
                    || System.currentTimeMillis() < settled)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Activity intents take priority; service intents are handled only when no
                // activity is pending, and the loop sleeps only when neither is pending, giving
                // background work time to run.
                if (next != null && next.getComponent() != null) {
                    // Loads the named class; asSubclass throws ClassCastException if it is not an
                    // Activity.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                    settled = System.currentTimeMillis() + 3000;
                } else if ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    // the app's own services; AppMetrica's implicit intents name none
                    if (next.getComponent() != null) {
                        String name = next.getComponent().getClassName();
                        if (!services.containsKey(name)) {
                            services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
                        }
                        // Every start intent, including the first, is delivered with flags 0 and
                        // startId 1.
                        services.get(name).startCommand(0, 1);
                    }
                } else {
                    Thread.sleep(50);
                }
            }
            View root = current.getWindow().getDecorView();
            // 720×1280 px equals the configured 360×640 dp at xhdpi density, which is 2 px per dp.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Named after the activity's simple name, so a rerun overwrites the earlier
            // screenshot.
            File file = new File(dir, current.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + current.getClass().getName());
            System.out.println("Screenshot: " + file.getPath());
            printTexts(root);
        } finally {
            // Created services are destroyed before the servers they may be talking to are
            // stopped.
            services.values().forEach(ServiceController::destroy);
            prices.stop();
            server.stop();
        }
    }

    /**
     * Depth-first walk that prints non-empty TextView texts in child order, buttons included since
     * Button extends TextView; a view that is not shown ends its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
