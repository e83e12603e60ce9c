/*
 * One static call sets up the default FirebaseApp from the given context; the private constructor
 * keeps the class from being instantiated.
 */
package startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Starts the app-wide services: the default FirebaseApp, which the config and video screens use.
 */
public final class AppStartup {
    private AppStartup() {
    }

    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
