/*
 * Defers a call to the owner's transitionHelper, which runs a transition on the stored container
 * with the stored argument.
 */
package app.transition

import android.view.ViewGroup

class TransitionStarter(
    val owner: TransitionOwner,
    val container: ViewGroup,
    val argument: Any?,
) : () -> Unit {
    override fun invoke() {
        owner.transitionHelper.runTransition(
            container,
            argument,
        )
    }
}
