package support

import android.util.Log
import errors.PluginError

object Helpers {
  /** Logs at [level] (1 debug, 2 info, 3 warn, 4 error) when the tag allows it. */
  @JvmStatic
  fun log(level: Int, tag: String, format: String, vararg args: Any?) {
    if (Log.isLoggable(tag, Log.VERBOSE + level)) {
      Log.println(Log.VERBOSE + level, tag, String.format(format, *args))
    }
  }

  /** An error reply: code, message and details. */
  @JvmStatic
  fun wrapError(error: Throwable): List<Any?> = if (error is PluginError) {
    arrayListOf(error.code, error.message, error.details)
  } else {
    arrayListOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
  }
}
