/*
 * Drives the app from its launcher activity through every screen it opens, printing each screen's
 * visible views and any dialogs. Each screen is set up by Robolectric, then the main looper is
 * idled in short steps while background work talks to a stub API server; the first activity a
 * screen starts becomes the next screen, and the walk ends when none starts within 15 seconds.
 */
package com.welnevan.eteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import example.school.api.SchoolApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app as a launcher would, under Robolectric, with the stub API server answering on this
 * machine, and prints each screen it reaches and what it shows. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Data folder holding one generated package under the container apk name.
        File data = TestSupport.dataDir("studentContainerV1.0.0.apk");
        // The app's own bundled web-app archive is also put in packages so the stub server can
        // offer it.
        Files.copy(Paths.get("src/main/assets/studentV1.0.0.zip"), new File(data, "packages/studentV1.0.0.zip").toPath());
        SchoolApiServer server = new SchoolApiServer(data);
        Context app = RuntimeEnvironment.getApplication();
        // Starts from the intent a launcher would use; a null intent ends the walk at once.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView(), "  ");
                // Counts the dialogs already shown, so only the ones this screen opens get
                // printed.
                int dialogs = ShadowDialog.getShownDialogs().size();
                intent = null;
                // Each round advances simulated time by 100 ms and sleeps 20 ms of real time so
                // background threads can reply.
                for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    while (dialogs < ShadowDialog.getShownDialogs().size()) {
                        System.out.println("  dialog:");
                        print(ShadowDialog.getShownDialogs().get(dialogs++).getWindow().getDecorView(), "    ");
                    }
                    // The first started activity ends the wait and becomes the next screen.
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView) {
            System.out.println(indent + "ImageView" + id + (((ImageView) view).getDrawable() != null ? " (image)" : ""));
        } else if (view instanceof ViewGroup) {
            // A ViewGroup gets its own line and indent only with an id or several children, so
            // single-child wrappers vanish from the output.
            if (id.length() > 0 || ((ViewGroup) view).getChildCount() > 1) {
                System.out.println(indent + view.getClass().getSimpleName() + id);
                indent += "  ";
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
