package unnamed

import de.l_2

object CallbackDelivery {
    fun deliverValue(value: Any?, reply: l_2) = reply(value)
}
