package pigeon

import android.view.View

object PigeonResults {
  /** A success reply: the one value. */
  @JvmStatic
  fun wrap(value: Any?): List<Any?> = arrayListOf(value)
}

interface ViewMatcher {
  fun matchesViewClass(view: View): Boolean
}
