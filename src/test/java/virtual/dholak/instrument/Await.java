/*
 * The loop checks the condition, then sleeps 10 ms so background threads can progress, and idles
 * the main looper so their posted callbacks run. It gives up after 10 s. The final check evaluates
 * the condition once more, so a condition met right at the deadline still passes, and a miss fails
 * with the message.
 */
package virtual.dholak.instrument;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work has brought the condition about (10 s at most). */
public final class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
