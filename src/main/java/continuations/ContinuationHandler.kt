/*
 * A continuation that forwards a finished task's outcome into a TaskCompletionSource, so that the
 * source's task completes when this runs.
 */
package continuations

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/** Copies a finished task's result or exception into the source. */
class ContinuationHandler(private val source: TaskCompletionSource<*>) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Any?>).setResult(task.result)
        } else {
            source.setException(task.exception!!)
        }
        // Returns null, because the result travels through the source rather than through the
        // continuation's own task.
        return null
    }
}
