package login

import firebase.Timestamp
import local.LocalStore
import mutations.Mutation
import java.util.function.Supplier

/** Adds the mutations to the local mutation queue as one batch; answers its id and the changed documents. */
class MutationWriter(
  private val store: LocalStore,
  private val keys: Set<*>,
  private val mutations: List<*>,
  time: Timestamp,
  kind: Int,
) : Supplier<Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun get(): Any? = store.addBatch(mutations as List<Mutation>, keys as Set<String>)
}
