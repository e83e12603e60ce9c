/*
 * Holds one process-wide int, current, which is 0 until set.
 */
package app.media;

/**
 * The shared screen state that ViewClickListener reads.
 */
public final class ScreenState {
    public static int current;

    private ScreenState() {
    }
}
