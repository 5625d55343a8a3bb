/*
 * Wraps any throwable in a new Failure.
 */
package fd

import sd.Failure

object Failures {
    fun of(exception: Throwable): Failure = Failure(exception)
}
