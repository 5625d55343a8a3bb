package suppliers

import java.util.concurrent.Callable

/** Supplies the string it was given. */
class StringTask(private val value: String?, kind: Int) : Callable<String?> {
  override fun call() = value
}
