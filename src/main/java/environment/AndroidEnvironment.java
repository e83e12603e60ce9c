/*
 * Answers whether Android's main looper can be reached from this process.
 */
package environment;

import android.os.Looper;

/**
 * Tells whether the code runs on Android.
 */
public final class AndroidEnvironment {
    private AndroidEnvironment() {
    }

    public static boolean isAvailable() {
        try {
            return Looper.getMainLooper() != null;
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }
}
