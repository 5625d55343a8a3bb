package events

import java.util.function.Consumer

/** Queues events and hands them to the receiver on flush, in order. */
class EventDispatcher(private val receiver: Consumer<Any?>) {
    val queue = ArrayList<Any?>()

    fun flush() {
        val events = ArrayList(queue)
        queue.clear()
        events.forEach(receiver)
    }
}
