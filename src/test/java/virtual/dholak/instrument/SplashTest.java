/*
 * Robolectric tests for SplashScreen and SplashScreenSDKActivity. SplashScreen stores the settings
 * and starts the SDK splash for request code 1212. An OK result without the exit extra makes it
 * start HomeActivity and finish; an exit extra makes it finish without starting anything; any
 * other code or a cancel is ignored. The SDK splash paints the stored background and shows the app
 * name and version. With a remote config it compares the live versionCode against the stored 3 and
 * may show a maintenance, optional-update or forced-update dialog; without one it finishes with
 * RESULT_OK. sdkSplash runs it with the config in a file named by the "remoteconfig.file"
 * property.
 */
package virtual.dholak.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import prefs.SharedPrefs;

import setup.AppSetup;

import sound.recorder.widget.ui.activity.SplashScreenSDKActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        // Clearing the property matters because sdkSplash(null) leaves it unset, and a file from
        // an earlier test would otherwise be read again.
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void splashStoresSettingsAndOpensHomeAfterTheSdkSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Building SplashScreen stored the background colour, which is read back here through
        // SharedPrefs.
        assertEquals("#FF4081", SharedPrefs.getPreferences().getString("backgroundSplashScreen", ""));
        ShadowActivity.IntentForResult sdk = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1212, sdk.requestCode);
        assertEquals(SplashScreenSDKActivity.class.getName(), sdk.intent.getComponent().getClassName());

        // RESULT_OK with an intent carrying no exit extra is the normal path to the home screen.
        shadowOf(splash).receiveResult(sdk.intent, Activity.RESULT_OK, new Intent());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashResultBranches() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Takes the SDK intent off the queue so that the null check at the end only sees what the
        // results start.
        shadowOf(splash).getNextStartedActivity();
        splash.onActivityResult(7, Activity.RESULT_OK, null);
        // A foreign request code and a cancelled 1212 both leave SplashScreen running.
        splash.onActivityResult(1212, Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        // The exit extra finishes the splash without starting HomeActivity.
        splash.onActivityResult(1212, Activity.RESULT_OK, new Intent().putExtra("exit", true));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void sdkSplashShowsTheAppAndFinishesWithoutConfig() throws Exception {
        Activity sdk = sdkSplash(null);
        View layout = sdk.findViewById(R.id.layoutSplash);
        // The stored "#FF4081" is parsed with full alpha, giving 0xFFFF4081.
        assertEquals(0xFFFF4081, ((ColorDrawable) layout.getBackground()).getColor());
        // The app name and "v " plus the version name are joined by a newline.
        assertEquals("Virtual Dholak\nv 1.3", ((TextView) sdk.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
    }

    @Test
    public void maintenanceDialogExitsTheTask() throws Exception {
        // The live versionCode 5 is above the stored 3, and maintenance takes precedence, so the
        // dialog offers only Exit.
        Activity sdk = sdkSplash("{\"showDialog\":true,\"maintenance\":true,\"versionCode\":5}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sdk.getString(R.string.dialog_maintenance), text(dialog, R.id.tv_message));
        Button exit = dialog.findViewById(R.id.btn_primary);
        assertEquals("Exit", exit.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        exit.performClick();
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeCancelled() throws Exception {
        Activity sdk = sdkSplash("{\"showDialog\":true,\"versionCode\":5}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sdk.getString(R.string.dialog_msg_update_app_version), text(dialog, R.id.tv_message));
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancelling an optional update still finishes with RESULT_OK and no exit extra, so
        // SplashScreen would go on to the home screen.
        assertTrue(sdk.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        assertFalse(shadowOf(sdk).getResultIntent().hasExtra("exit"));
    }

    @Test
    public void forcedUpdateOpensTheStoreThenFinishes() throws Exception {
        Activity sdk = sdkSplash("{\"showDialog\":true,\"forceUpdate\":true,\"versionCode\":5}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sdk.getString(R.string.dialog_msg_update_app), text(dialog, R.id.tv_message));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_primary).performClick();
        // The store opens first, and the activity keeps running for now.
        assertEquals("market://details?id=virtual.dholak.instrument", shadowOf(sdk).getNextStartedActivity().getDataString());
        assertFalse(sdk.isFinishing());
        // Advancing the clock 5 s runs the delayed finish, which carries the exit extra so
        // SplashScreen stops as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(sdk.isFinishing());
        assertTrue(shadowOf(sdk).getResultIntent().hasExtra("exit"));
    }

    @Test
    public void noUpdateWhenTheLiveVersionIsNotNewerOrMissing() throws Exception {
        // forceUpdate is set, but 3 is not newer than the stored 3, so no dialog appears.
        Activity sdk = sdkSplash("{\"showDialog\":true,\"forceUpdate\":true,\"versionCode\":3}");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        // A config with no versionCode also skips the dialog and finishes OK.
        Activity noVersion = sdkSplash("{\"showDialog\":true}");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Activity.RESULT_OK, shadowOf(noVersion).getResultCode());
    }

    /** Runs the SDK splash with the settings that SplashScreen stores, until it finishes or shows a dialog. */
    private static Activity sdkSplash(String config) throws Exception {
        if (config != null) {
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            // Gson encodes the config as a JSON string, so it nests under the key "jsonName" with
            // its quotes escaped.
            Files.writeString(file.toPath(), "{\"jsonName\":" + new com.google.gson.Gson().toJson(config) + "}");
            System.setProperty("remoteconfig.file", file.getPath());
        }
        // Stores the installed version 3 that the live versionCode is compared with; AppSetup is a
        // Kotlin object, reached from Java through INSTANCE.
        AppSetup.INSTANCE.init(RuntimeEnvironment.getApplication(), 3, "1.3", "Virtual Dholak", "data_json", "#FF4081", false);
        Activity sdk = Robolectric.buildActivity(SplashScreenSDKActivity.class).setup().get();
        // The SDK splash ends either by finishing or by stopping at a dialog, and the test waits
        // for whichever comes first.
        Await.until(() -> sdk.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return sdk;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
