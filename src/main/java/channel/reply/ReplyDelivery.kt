/*
 * Declares a reply error carrying a source and code, and hands failure envelopes straight to the
 * reply callback.
 */
package channel.reply

import de.ReplyCallback
import sd.Failure

class ReplyError(val source: String?, val code: String, message: String) : Exception(message)

object ReplyDelivery {
    fun deliverFailure(envelope: Failure, reply: ReplyCallback) = reply(envelope)
}
