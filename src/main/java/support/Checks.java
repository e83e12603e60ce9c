/*
 * Static helpers: one builds a coroutine scope on the I/O dispatcher, the other throws a
 * NullPointerException with the given message when a value is null.
 */
package support;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Preconditions and coroutine scopes.
 */
public final class Checks {
    private Checks() {
    }

    /** A scope for background I/O. */
    public static CoroutineScope newScope() {
        // Each call gives a separate scope; the CoroutineScope factory adds a Job, so cancelling
        // one scope leaves the others running.
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        // Returning the value lets the check wrap an expression inline.
        return value;
    }
}
