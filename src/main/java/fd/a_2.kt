package fd

import sd.f_2

object a_2 {
    fun l(exception: Throwable): f_2 = f_2(exception)
}
