package mutation

import model.DocRecord
import mutations.Mutation
import mutations.Precondition

/** A write to only the fields in [mask] (dotted paths); a masked field absent from the data is removed. */
class PartialMutation(
  key: String,
  precondition: Precondition,
  data: Map<String, Any?>,
  @JvmField val mask: Collection<String>,
) : Mutation(key, precondition, data) {
  override fun applyTo(doc: DocRecord) {
    if (!precondition.matches(doc)) return
    val fields = if (doc.isFoundDocument()) HashMap(doc.data!!) else HashMap()
    for (path in mask) setPath(fields, path, getPath(data!!, path))
    doc.data = fields
    doc.state = DocRecord.FOUND
  }

  override fun then(next: Mutation): Mutation =
    if (next is PartialMutation) {
      val fields = HashMap(data!!)
      for (path in next.mask) setPath(fields, path, getPath(next.data!!, path))
      PartialMutation(key, precondition, fields, LinkedHashSet(mask + next.mask))
    } else {
      super.then(next)
    }

  companion object {
    fun getPath(data: Map<*, *>, path: String): Any? =
      path.split('.').fold(data as Any?) { value, segment -> (value as? Map<*, *>)?.get(segment) }

    @Suppress("UNCHECKED_CAST")
    fun setPath(data: MutableMap<String, Any?>, path: String, value: Any?) {
      val segments = path.split('.')
      var map = data
      for (segment in segments.dropLast(1)) {
        map = HashMap((map[segment] as? Map<String, Any?>) ?: emptyMap()).also { map[segment] = it }
      }
      if (value == null) map.remove(segments.last()) else map[segments.last()] = value
    }
  }
}

/** The pending local writes to one document, squashed into one mutation, and the last batch they came from. */
class PendingOverlay(@JvmField val largestBatchId: Int, @JvmField val mutation: Mutation)
