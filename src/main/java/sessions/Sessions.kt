/*
 * Chains a holder, a ref, a state and a controller to reach an upload session's URI, attempt flag,
 * completion latch and result cache.
 */
package sessions

import java.io.OutputStream
import java.util.concurrent.CountDownLatch

class SessionHolder(val state: SessionRef)

class SessionRef(val session: SessionState)

class SessionState {
    /**
     * The URI stays null until something assigns it.
     */
    var sessionUri: String? = null
    val controller = UploadController()
}

class UploadController {
    val store = ResultStore()
    var attempted = false
    /**
     * The latch has a count of one, so the first call to finish releases every waiter and later
     * calls have no effect.
     */
    val done = CountDownLatch(1)

    fun finish() = done.countDown()
}

class ResultStore {
    val results = ResultTable()
}

class ResultTable {
    val cache = HashMap<Int, Any>()
}

class ResultSource(private val values: Any?, private val position: Int) {
    fun getValues() = values

    fun getPosition() = position
}

class StreamWriter(val output: OutputStream)
