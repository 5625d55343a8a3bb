/*
 * Plain holders for a document's id and data, an optional error, and a pair of values; ResultSink
 * overwrites all three fields on each delivery.
 */
package media

class DocumentSnapshot(val id: String, val data: Map<String, Any?>)

class ErrorHolder(val error: Throwable?)

class ResultPair(val first: Any?, val second: Any?)

/** Keeps the last result delivered to it. */
class ResultSink {
    var first: Any? = null
    var second: Any? = null
    var error: ErrorHolder? = null

    fun deliver(first: Any?, second: Any?, error: ErrorHolder) {
        this.first = first
        this.second = second
        this.error = error
    }
}
