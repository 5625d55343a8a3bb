/*
 * Keeps a mutable, nullable consumer as owner; currentOwner returns its present value.
 */
package playback

import analytics.ListenerState
import java.util.function.Consumer

class ViewHolderHost {
    var owner: Consumer<ListenerState?>? = null

    fun currentOwner() = owner
}
