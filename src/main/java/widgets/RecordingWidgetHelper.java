/*
 * Wraps SharedPrefs: building an instance initialises it from the context, after which
 * getPreferences hands out the shared preferences.
 */
package widgets;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.SharedPrefs;

/**
 * Readies the app's preferences for the screens that read them.
 */
public final class RecordingWidgetHelper {

    public RecordingWidgetHelper(Context context) {
        // Runs on every construction, so a caller such as AppSetup always gets preferences that
        // are ready before it writes or reads them.
        SharedPrefs.init(context);
    }

    public SharedPreferences getPreferences() {
        return SharedPrefs.getPreferences();
    }
}
