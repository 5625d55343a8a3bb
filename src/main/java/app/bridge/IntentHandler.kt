package app.bridge

import android.content.Context
import android.content.Intent

/** Acts on an intent handed over by the host by starting the activity it names. */
class IntentHandler(private val context: Context) {
    fun handleIntent(intent: Intent) = context.startActivity(intent)
}
