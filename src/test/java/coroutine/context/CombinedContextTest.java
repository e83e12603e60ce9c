/*
 * Tests coroutine.context.CombinedContext, built from an element and the context to its left:
 * context holds IO on top of CoroutineName("songs") and NonCancellable. Lookup finds an element by
 * its key and gives null when the key is absent. toString lists the elements from the innermost
 * left outward. Equality and hashCode ignore how the elements are nested, and minusKey gives back
 * the same instance whenever nothing is removed.
 */
package coroutine.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonCancellable;

import org.junit.Test;

public class CombinedContextTest {
    private final CoroutineName name = new CoroutineName("songs");
    private final CoroutineContext.Element io = Dispatchers.getIO();
    private final CombinedContext left = new CombinedContext(name, NonCancellable.INSTANCE);
    private final CombinedContext context = new CombinedContext(io, left);

    @Test
    public void getFoldToStringAndEquality() {
        assertSame(name, context.get(CoroutineName.Key));
        // NonCancellable is a Job, so the Job key finds it.
        assertSame(NonCancellable.INSTANCE, context.get(Job.Key));
        // IO sits only in the outer context, so left has no interceptor.
        assertNull(left.get(ContinuationInterceptor.Key));
        // The order runs from the innermost left element out to the outermost element:
        // NonCancellable, then the name, then IO.
        assertEquals("[NonCancellable, CoroutineName(songs), Dispatchers.IO]", context.toString());

        CombinedContext reordered = new CombinedContext(NonCancellable.INSTANCE, new CombinedContext(io, name));
        // Same three elements nested differently still compare equal, with equal hash codes.
        assertEquals(context, reordered);
        assertEquals(context.hashCode(), reordered.hashCode());
        assertNotEquals(context, new CombinedContext(io, new CombinedContext(new CoroutineName("other"), NonCancellable.INSTANCE)));
        // left lacks IO, so it differs from context.
        assertNotEquals(left, context);
    }

    @Test
    public void minusKey() {
        // IO is the continuation interceptor; removing it leaves exactly left, the same instance.
        assertSame(left, context.minusKey(ContinuationInterceptor.Key));
        // No exception handler is present, so the context comes back unchanged, as the same
        // object.
        assertSame(context, context.minusKey(CoroutineExceptionHandler.Key));
        assertEquals(new CombinedContext(io, NonCancellable.INSTANCE), context.minusKey(CoroutineName.Key));
        // Removing NonCancellable from a pair leaves the lone CoroutineName element, not a
        // combined context.
        assertSame(name, left.minusKey(Job.Key));
    }
}
