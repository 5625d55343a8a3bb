/*
 * Turns one raw channel response into exactly one completion of the ReplyCallback. A list of one
 * or fewer elements completes it with Unit. A longer list becomes a ReplyError failure built from
 * its leading entries. Anything else, null included, becomes a channel-error failure naming
 * channelName. kind only picks a when branch, and all three branches take the same steps.
 */
package channel.reply

import de.ReplyCallback
import ic.MessageReply
import unnamed.CallbackDelivery
import sd.Failure

internal class ChannelReplyHandler(private val reply: ReplyCallback, private val channelName: String, private val kind: Int): MessageReply {

    // A list with more than one element describes an error; a reply that is not a list means the channel could not be reached.
    override fun j(response: Any?) {
        when(kind) {
            0-> {
                // Empty and one-element lists take the success path, so emptyList() or listOf("x")
                // both deliver Unit.
                val errorEnvelope: Failure = if (response is List<*>) {
                    if (response.size > 1) {
                        // Entries are read as code, message, then from, but ReplyError receives
                        // them as from, code, message. The unchecked casts throw if the first two
                        // are not strings.
                        val code = response[0] as String
                        val message = response[1] as String
                        val from = response[2] as String?
                        fd.Failures.of(ReplyError(from, code, message))
                    } else {
                        // return skips the failure delivery after the when, so the callback is
                        // completed once.
                        CallbackDelivery.deliverValue(Unit, reply)
                        return
                    }
                } else {
                    // With channelName "audio" this gives "Unable to establish connection on
                    // channel: 'audio'." under code "channel-error" with an empty from.
                    val error = "Unable to establish connection on channel: '$channelName'."
                    fd.Failures.of(ReplyError("", "channel-error", error))
                }
                ReplyDelivery.deliverFailure(errorEnvelope, reply)
            }
            1-> {
                val errorEnvelope: Failure = if (response is List<*>) {
                    if (response.size > 1) {
                        val code = response[0] as String
                        val message = response[1] as String
                        val from = response[2] as String?
                        fd.Failures.of(ReplyError(from, code, message))
                    } else {
                        CallbackDelivery.deliverValue(Unit, reply)
                        return
                    }
                } else {
                    val error = "Unable to establish connection on channel: '$channelName'."
                    fd.Failures.of(ReplyError("", "channel-error", error))
                }
                ReplyDelivery.deliverFailure(errorEnvelope, reply)
            }
            else-> {
                // Reached for any kind other than 0 or 1, negative values included.
                val errorEnvelope: Failure = if (response is List<*>) {
                    if (response.size > 1) {
                        val code = response[0] as String
                        val message = response[1] as String
                        val from = response[2] as String?
                        fd.Failures.of(ReplyError(from, code, message))
                    } else {
                        CallbackDelivery.deliverValue(Unit, reply)
                        return
                    }
                } else {
                    val error = "Unable to establish connection on channel: '$channelName'."
                    fd.Failures.of(ReplyError("", "channel-error", error))
                }
                ReplyDelivery.deliverFailure(errorEnvelope, reply)
            }
        }
    }
}
