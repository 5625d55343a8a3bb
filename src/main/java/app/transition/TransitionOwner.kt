package app.transition

import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

class TransitionOwner(val transitionHelper: TransitionHelper, val sharedElements: List<View>)

class TransitionHelper {
    /**
     * A null argument makes the platform use its default transition; an argument that is not a
     * Transition fails the cast.
     */
    fun runTransition(container: ViewGroup, argument: Any?) {
        TransitionManager.beginDelayedTransition(container, argument as Transition?)
    }
}
