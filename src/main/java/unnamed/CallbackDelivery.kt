/*
 * Delivers a value by invoking the reply callback with it and returns whatever the callback
 * returns.
 */
package unnamed

import de.ReplyCallback

object CallbackDelivery {
    fun deliverValue(value: Any?, reply: ReplyCallback) = reply(value)
}
