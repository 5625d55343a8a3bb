/*
 * Copies a list into a read-only snapshot, and holds a query's result documents.
 */
package immutables

import media.DocumentSnapshot
import java.util.Collections

object ListSnapshots {
    fun <T> copyOf(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))
}

class QueryHolder(val results: List<DocumentSnapshot>)
