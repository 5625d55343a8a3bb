package authbridge

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import core.ReplySink
import errors.ErrorMapper
import support.Helpers

interface AuthHostApi

/** The plugin's pending second-factor resolvers by app name, and the assertions it built by id. */
object AuthPlugin {
  @JvmField val resolvers = HashMap<String?, Any?>()
  @JvmField val assertions = HashMap<String?, Any?>()
}

class PhoneCodeArgs(@JvmField val verificationId: String?, @JvmField val code: String?)

/** Answers one host call on [sink]: the result wrapped into [list], or the wrapped error. */
class TaggedReply(private val list: ArrayList<Any?>, private val sink: ReplySink, index: Int) {
  fun success(result: Any?) {
    list.add(0, result)
    sink.reply(list)
  }

  fun error(error: Throwable) = sink.reply(Helpers.wrapError(error))
}

class TaskListener(private val reply: TaggedReply, index: Int) : OnCompleteListener<Any?> {
  override fun onComplete(task: Task<Any?>) {
    if (task.isSuccessful) reply.success(task.result) else reply.error(ErrorMapper.toPluginError(task.exception!!))
  }
}
