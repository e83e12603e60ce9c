/*
 * Writes the app's version code and name, app name, JSON name, splash background colour and song
 * flag into the shared preferences that RecordingWidgetHelper readies, under the keys the splash
 * screens later read.
 */
package setup

import android.content.Context

import widgets.RecordingWidgetHelper

/**
 * Stores the app's settings under the keys the screens read.
 */
object AppSetup {
    fun init(context: Context, versionCode: Int, versionName: String, appName: String, jsonName: String,
             backgroundSplashScreen: String, addSong: Boolean) {
        // Building the helper first initialises SharedPrefs, so getPreferences has something to
        // return; apply() updates the in-memory values at once and writes to disk later, so a read
        // right after init already sees them.
        RecordingWidgetHelper(context).getPreferences().edit()
                .putInt("versionCode", versionCode)
                .putString("versionName", versionName)
                .putString("appName", appName)
                .putString("jsonName", jsonName)
                .putString("backgroundSplashScreen", backgroundSplashScreen)
                .putBoolean("addSong", addSong)
                .apply()
    }
}
