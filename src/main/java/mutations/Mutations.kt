package mutations

import model.DocRecord

/** A condition a document must meet for a mutation to apply: none, or that it exists (or not). */
class Precondition(@JvmField val exists: Boolean?) {
  fun matches(doc: DocRecord) = exists == null || exists == doc.isFoundDocument()

  companion object {
    @JvmField
    val NONE = Precondition(null)

    @JvmStatic
    fun exists(exists: Boolean) = Precondition(exists)
  }
}

/** A write to one document: with data it sets the whole document, without data it deletes it. */
open class Mutation(
  @JvmField val key: String,
  @JvmField val precondition: Precondition,
  @JvmField val data: Map<String, Any?>?,
) {
  /** Applies this mutation to the document in place; a failed precondition leaves it as it is. */
  open fun applyTo(doc: DocRecord) {
    if (!precondition.matches(doc)) return
    doc.data = data?.let { HashMap(it) }
    doc.state = if (data == null) DocRecord.MISSING else DocRecord.FOUND
  }

  /** One mutation with the effect of this one followed by [next]. */
  open fun then(next: Mutation): Mutation {
    val doc = DocRecord.missingFor(key)
    applyTo(doc)
    next.applyTo(doc)
    return if (doc.isFoundDocument()) Mutation(key, Precondition.NONE, doc.data) else MutationEntry(key, Precondition.NONE)
  }
}

/** A delete. */
class MutationEntry(key: String, precondition: Precondition) : Mutation(key, precondition, null)
