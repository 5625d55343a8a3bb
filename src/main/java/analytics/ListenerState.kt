package analytics

import media.DocumentSnapshot
import playback.ViewHolderHost
import java.util.function.Consumer

/** The page a listener shows: its documents and the first one, under the listener's key. */
class ListenerState(val store: ViewHolderHost, val documents: List<DocumentSnapshot>, val first: DocumentSnapshot?, val key: Any?) {
    companion object {
        fun create(store: ViewHolderHost, documents: List<DocumentSnapshot>, first: DocumentSnapshot?, key: Any?) =
            ListenerState(store, documents, first, key)
    }
}

class PageListener {
    var key: Any? = null
    var documents: List<DocumentSnapshot> = emptyList()
    var first: DocumentSnapshot? = null
    var last: DocumentSnapshot? = null
    var cache: ListenerState? = null

    /** Hands the cached page to the owner, if there is one. */
    fun update(owner: Consumer<ListenerState?>?) {
        owner?.accept(cache)
    }
}
