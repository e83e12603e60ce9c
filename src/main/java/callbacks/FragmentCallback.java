package callbacks;

/**
 * A fragment that the background tasks report to (concurrency.Launcher.listener).
 */
public interface FragmentCallback {
}
