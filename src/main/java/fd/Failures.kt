package fd

import sd.Failure

object Failures {
    fun l(exception: Throwable): Failure = Failure(exception)
}
