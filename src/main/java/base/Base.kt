package base

import authimpl.UserImpl
import authinternal.ResolverImpl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

typealias ImmutableSeq = collect.ImmutableSeq
typealias ListBuilder = collect.ImmutableSeq.Builder
typealias ResultList = collect.ImmutableSeq

/** Turns a finished second-factor sign-in into the reply the plugin sends: the app and the user's uid. */
class TaskChain(private val resolver: ResolverImpl, index: Int) : Continuation<Any?, Task<Any?>> {
  override fun then(task: Task<Any?>): Task<Any?> {
    if (!task.isSuccessful) {
      return Tasks.forException(task.exception!!)
    }
    val user = task.result as UserImpl
    return Tasks.forResult(mapOf("appName" to resolver.appName, "uid" to user.uid))
  }
}
