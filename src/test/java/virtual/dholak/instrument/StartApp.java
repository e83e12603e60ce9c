/*
 * Drives the app's start as a launcher and the system would and prints each screen, with no
 * assertions, so it fails only if something throws. It launches SplashScreen and runs the SDK
 * splash it starts for a result. If that finishes, its real result code and intent go back to
 * SplashScreen, and whatever SplashScreen starts next is run too. Each run loops until the
 * activity finishes or a dialog shows, then prints the activity's visible texts and colour
 * backgrounds, and the dialog's when one is showing.
 */
package virtual.dholak.instrument;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): launches SplashScreen as the launcher would and does the host's part.
 * It runs each activity that is started, hands a result back to the activity that asked for it,
 * and prints what each screen shows, and a dialog when one is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        print(splash);
        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        Activity sdkSplash = run(forResult.intent);
        // A dialog left the SDK splash running, so there is no result to hand back and the run
        // ends there.
        if (!sdkSplash.isFinishing()) {
            return;
        }
        // Passing the actual result intent lets an exit extra reach SplashScreen, just as on a
        // device.
        shadowOf(splash).receiveResult(forResult.intent, shadowOf(sdkSplash).getResultCode(), shadowOf(sdkSplash).getResultIntent());
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            run(next);
        }
    }

    /** Runs the activity until it finishes or shows a dialog (10 s at most), then prints it. */
    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws Exception {
        // The class comes from the intent's component name; the unchecked cast holds because the
        // component names an activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Building with the intent makes its extras visible to the activity.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long deadline = System.currentTimeMillis() + 10_000;
        // Like Await, but without an assertion: on timeout it simply prints whatever state was
        // reached.
        while (!activity.isFinishing() && !dialogShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(activity);
        return activity;
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and only one still showing counts.
        return dialog != null && dialog.isShowing();
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        texts(activity.getWindow().getDecorView(), out);
        if (dialogShowing()) {
            out.append("-- dialog\n");
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        }
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        // isShown also checks ancestors, so a hidden view is skipped together with its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view.getBackground() instanceof ColorDrawable) {
            // Masking off alpha prints only RGB, e.g. 0xFFFF4081 becomes "#FF4081".
            out.append(String.format("[background #%06X]%n", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become " / " so each text fits on one line, e.g. "Virtual Dholak / v 1.3".
            out.append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Recursion runs depth-first in child order, so the output follows the on-screen tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
