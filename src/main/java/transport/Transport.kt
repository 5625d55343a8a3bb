package transport

import android.util.Log

/** Where events go: a backend, and the priority of their upload. */
data class TransportRoute(val backendName: String, val priority: Int)

object TransportLog {
  fun tagFor(tag: String): String = "TRuntime.$tag".take(23)

  fun error(tag: String, message: String, error: Throwable) {
    Log.e(tagFor(tag), message, error)
  }

  fun logValue(value: String?, tag: String, format: String) {
    if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
      Log.d(tagFor(tag), String.format(format, value))
    }
  }
}
