/*
 * Inflates every layout file in the source tree under the app's Material theme. Failures are
 * collected rather than stopping at the first one, so a single run lists every layout that fails.
 */
package com.dalmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesUnderTheAppTheme() {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, R.style.MyMaterialTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        // The path is relative to the working directory; the assertion below turns a wrong
        // directory into a failure instead of a vacuous pass.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null && files.length > 0);
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            // Strips the extension, for example "dialog.xml" becomes "dialog"; this expects every
            // file in the folder to end in ".xml".
            String name = file.substring(0, file.length() - ".xml".length());
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            try {
                // Inflating into a themed FrameLayout with attach true resolves layout params
                // against a real parent.
                inflater.inflate(id, new FrameLayout(themed), true);
            } catch (RuntimeException | LinkageError e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing with "" makes a failure message list each failing layout and its error, one
        // per line.
        assertEquals("", String.join("\n", failed));
    }
}
