/*
 * Launches every launcher activity of the app's package whose class name starts with the app
 * system property, and prints what it finds instead of asserting anything. Each splash runs for
 * five seconds of main-looper time. Then the texts of a dialog still showing are printed, or
 * otherwise those of the next activity the splash started. texts walks the view tree depth first
 * and gathers every visible, non-empty TextView text.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each app as its launcher icon would: mvn -q test -Dtest=Start [-Dapp=com.velmeren.carphotoframesmaker].
 * It lets the splash pass and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            // With the property unset the prefix is "", which every name starts with, so every
            // launcher activity runs.
            if (!name.startsWith(System.getProperty("app", ""))) {
                continue;
            }
            System.out.println("== " + info.activityInfo.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()) + " (" + name + ")");
            Activity splash = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            // idleFor advances the main looper's clock by five seconds, so work posted with a
            // delay of up to five seconds runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Dialog dialog = ShadowDialog.getLatestDialog();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // A dialog still showing takes precedence over a started activity; when there is
            // neither, nothing more is printed for this entry.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:" + texts(dialog.getWindow().getDecorView()));
            } else if (next != null) {
                // The next activity is built from the same Intent the splash sent, so the extras
                // in it reach that activity.
                Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println(shown.getClass().getSimpleName() + ":" + texts(shown.getWindow().getDecorView()));
            }
        }
    }

    private static String texts(View view) {
        // A view that is INVISIBLE or GONE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each text is wrapped as " [text]"; a Button reading OK, for example, adds " [OK]", since
        // Button is a TextView.
        String found = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }
}
