package channel.reply

import de.l_2
import sd.f_2

class ReplyError(val source: String?, val code: String, message: String) : Exception(message)

object ReplyDelivery {
    fun deliverFailure(envelope: f_2, reply: l_2) = reply(envelope)
}
