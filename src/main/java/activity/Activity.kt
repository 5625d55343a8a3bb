package activity

import android.content.Intent

/** What a started activity gave back. */
class ActivityOutcome(@JvmField val resultCode: Int, @JvmField val data: Intent?)

interface ResultCallback {
  fun onResult(outcome: Any?)
}
