/*
 * Runs a suspend lambda as a state machine with two steps. First it switches to the background
 * dispatcher to run ReadRecordsCoroutine. Then it assigns the activity's audioRecords to its
 * adapter and calls the adapter's c(). invoke builds a fresh instance through create and starts it
 * with a success result. label records whether the background step has been launched.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package recorder.coroutine

import concurrency.Coroutines

import dispatch.Dispatch
import dispatch.Scope

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

import sound.recorder.widget.ui.activity.ListRecordActivity

// Loads the records in another context, then hands them to the adapter and refreshes it
class LoadRecordsCoroutine(private val activity: ListRecordActivity, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation),
    Function2<Scope, Continuation<Unit>, Any?> {

    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LoadRecordsCoroutine(activity, completion as Continuation<Any?>);
    }

    override fun invoke(p1: Scope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as LoadRecordsCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        if (label == 0){
            result.throwOnFailure()
            val dispatcher = Dispatch.background
            val task = ReadRecordsCoroutine(activity, null)
            // label is set before the launch so that a later resume takes the else branch and goes
            // straight to updating the adapter.
            label=1
            if (Coroutines.runWithContext(this, dispatcher, task) == coroutineSuspended){
                return coroutineSuspended
            }
        }
        else{
            if (label != 1){
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            // A failure from the background step is rethrown here, so the adapter is not updated
            // after a failed read.
            result.throwOnFailure()
        }
        activity.audioRecorderAdapter.records = activity.audioRecords
        activity.audioRecorderAdapter.c()
        return Unit
    }
}
