/*
 * Lets Java code start a coroutine with the arguments a Kotlin call would otherwise default.
 */
package concurrency;

import callbacks.FragmentCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Launches coroutines from Java.
 */
public final class Launcher {
    /** The fragment that last started background work. */
    public static FragmentCallback listener;

    private Launcher() {
    }

    /**
     * Launches the block in the scope; bit 1 of defaults takes the scope's own context instead of
     * the one given.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context,
                             Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block, int defaults) {
        // Only the lowest bit of defaults is read. With defaults 1 or 3, the given context is
        // replaced by EmptyCoroutineContext, so the coroutine runs with just the scope's context;
        // with 0 or 2, the given context is added to the scope's. CoroutineStart.DEFAULT schedules
        // the block at once.
        return BuildersKt.launch(scope, (defaults & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }
}
