package logging

import android.util.Log

object Logging {
  /** Logs at the Android priority [level]; the arguments fill the format's placeholders. */
  @JvmStatic
  fun log(level: Int, tag: String, format: String, vararg args: Any?) {
    Log.println(level, tag, String.format(format, *args))
  }
}
