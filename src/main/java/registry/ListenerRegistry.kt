package registry

import app.dispatch2.ListenerOwner
import app.dispatch2.ResponseData
import player.RequestKey
import java.util.function.Consumer

/** Holds the waiting listener of each request; a response goes to it once. */
class ListenerRegistry(val state: ListenerOwner) {
    val listeners = HashMap<RequestKey, Consumer<ResponseData>>()

    fun dispatch(key: RequestKey, data: ResponseData) {
        listeners.remove(key)?.accept(data)
    }
}
