package taskutil

import firestoreplugin.FirestoreCallback
import store.FirestoreException
import java.util.concurrent.ExecutionException

object TaskUtils {
  /** Replies with the failure's store error code (UNKNOWN for other failures) and message. */
  @JvmStatic
  fun reportError(callback: FirestoreCallback, e: Exception) {
    val cause = if (e is ExecutionException && e.cause is Exception) e.cause as Exception else e
    callback.error((cause as? FirestoreException)?.code?.name ?: "UNKNOWN", cause.message)
  }
}
