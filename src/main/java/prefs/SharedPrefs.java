/*
 * Holds one process-wide SharedPreferences, named after the package and private to the app.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, readied by widgets.RecordingWidgetHelper.
 */
public final class SharedPrefs {
    private static SharedPreferences preferences;

    private SharedPrefs() {
    }

    public static void init(Context context) {
        // The application context is used, so the static field keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        // null until init has been called.
        return preferences;
    }
}
