package app.transition

import android.graphics.Rect
import android.view.View
import billing.BillingProxyHandler
import billing.InAppQuery
import billing.ProductType

class EffectInfo(val operation: FragmentState)

/** A started effect: building it registers it with its operation until completeEffect. */
class TransitionHolder(val info: EffectInfo) {
    init {
        info.operation.effects.add(this)
    }
}

class FragmentState(val fragment: Any?) {
    val effects = HashSet<TransitionHolder>()

    fun completeEffect(effect: TransitionHolder) {
        effects.remove(effect)
    }
}

object FragmentTransition {
    val platformImpl = TransitionHelper()
}

object EpicenterCallback {
    fun getBoundsOnScreen(view: View, rect: Rect) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}

/** Proxy handler for the in-app query: args are the product type and the runnable to run. */
class EventHandlerStub(query: InAppQuery, args: Array<Any>) :
    BillingProxyHandler(query, args[0] as ProductType, args[1] as Runnable)
