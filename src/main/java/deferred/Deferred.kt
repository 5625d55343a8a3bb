package deferred

fun interface ValueProvider {
  fun get(): Any?
}

/** Told when a deferred component becomes available. */
interface DeferredHandler {
  fun onAuthStateChanged(provider: ValueProvider)
}
