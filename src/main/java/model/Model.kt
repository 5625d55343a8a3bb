package model

/** A document as the local store holds it. */
typealias Doc = StoredDocument

/** A version or read time, in microseconds. */
data class SnapshotTime(@JvmField val micros: Long) : Comparable<SnapshotTime> {
  override fun compareTo(other: SnapshotTime) = micros.compareTo(other.micros)

  companion object {
    @JvmField
    val NONE = SnapshotTime(0)
  }
}

/** A document record: found with data, known missing, or unknown; keys are document paths. */
class DocRecord(@JvmField val key: String) : Doc {
  @JvmField var state = UNKNOWN
  @JvmField var version = SnapshotTime.NONE
  @JvmField var readTime = SnapshotTime.NONE
  @JvmField var data: MutableMap<String, Any?>? = null
  @JvmField var pendingWrites = false

  fun hasPendingWrites() = pendingWrites
  fun isFoundDocument() = state == FOUND
  fun isNoDocument() = state == MISSING
  override fun exists() = isFoundDocument()
  override fun isKnownMissing() = isNoDocument()

  fun copy() = DocRecord(key).also {
    it.state = state
    it.version = version
    it.readTime = readTime
    it.data = data?.let { d -> HashMap(d) }
    it.pendingWrites = pendingWrites
  }

  override fun toString() = "DocRecord($key, state=$state, version=$version, data=$data)"

  companion object {
    const val UNKNOWN = 0
    const val FOUND = 1
    const val MISSING = 2

    fun missingFor(key: String) = DocRecord(key).also { it.state = MISSING }
  }
}

/** Where an index scan stands: documents are ordered by read time, then key, then batch id. */
data class ScanOffset(
  @JvmField val readTime: SnapshotTime,
  @JvmField val documentKey: String,
  @JvmField val largestBatchId: Int,
) {
  fun compareWith(other: ScanOffset): Int =
    compareValuesBy(this, other, { it.readTime }, { it.documentKey }, { it.largestBatchId })

  companion object {
    @JvmField
    val NONE = ScanOffset(SnapshotTime.NONE, "", -1)

    fun fromDocument(doc: Doc) = (doc as DocRecord).let { ScanOffset(it.readTime, it.key, -1) }
  }
}
