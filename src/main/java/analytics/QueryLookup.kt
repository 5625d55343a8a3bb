package analytics

import local.LocalStore
import java.util.function.Supplier

/** Reads the named query saved under [name] from a bundle, or null. */
class QueryLookup(kind: Int, private val store: LocalStore, private val name: String) : Supplier<Any?> {
  override fun get(): Any? = store.namedQueries[name]
}
