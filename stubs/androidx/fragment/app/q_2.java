/*
 * Stand-in for an AndroidX name that no served AndroidX has: the unchecked exception that the
 * handler search throws.
 */
package androidx.fragment.app;

public class q_2 extends RuntimeException {
    public q_2(String message) {
        super(message);
    }

    public q_2(String message, Throwable cause) {
        super(message, cause);
    }
}
