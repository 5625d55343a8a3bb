/*
 * Queues mutations for one batch. set checks that the reference belongs to this Firestore instance
 * and that the batch is not yet committed. It then adds a full write or, when merging, a partial
 * mutation limited to the given or derived field paths.
 */
package batching

import com.google.firebase.firestore.FirebaseFirestore
import docs.DocumentRef
import docs.MergeFields
import mutation.PartialMutation
import mutations.Mutation
import mutations.Precondition

/** Collects writes for one atomic commit. */
class BatchWriter(@JvmField val firestore: FirebaseFirestore) {
  @JvmField val mutations = ArrayList<Mutation>()
  @JvmField var committed = false

  fun verifyNotCommitted() = check(!committed) { "A write batch can not be used after it was committed" }

  fun set(ref: DocumentRef, data: Map<*, *>?, options: MergeFields) {
    firestore.checkOwns(ref)
    verifyNotCommitted()
    // A null data map fails this cast and throws before anything is queued.
    @Suppress("UNCHECKED_CAST")
    val fields = data as Map<String, Any?>
    mutations.add(
      when {
        // Without merge, options.fields is ignored; with merge and no fields given, every leaf
        // path of the data is used.
        !options.merge -> Mutation(ref.key, Precondition.NONE, fields)
        else -> PartialMutation(ref.key, Precondition.NONE, fields, options.fields ?: leafPaths(fields, ""))
      },
    )
  }

  /**
   * Non-empty nested maps recurse with a dotted prefix, while an empty map or any other value is a
   * leaf; for example {a: {b: 1, c: {}}, d: 2} gives a.b, a.c and d.
   */
  private fun leafPaths(fields: Map<*, *>, prefix: String): List<String> = fields.flatMap { (name, value) ->
    if (value is Map<*, *> && value.isNotEmpty()) leafPaths(value, "$prefix$name.") else listOf("$prefix$name")
  }
}
