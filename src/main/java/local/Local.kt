package local

import bundles.BundleMetadata
import bundles.NamedQueryRef
import model.Doc
import model.DocRecord
import model.ScanOffset
import model.SnapshotTime
import mutation.PartialMutation
import mutation.PendingOverlay
import mutations.Mutation
import sync.QueryData
import java.util.TreeMap
import java.util.function.Supplier

/** The collection group of a document key: the id of the collection that holds the document. */
fun groupOf(key: String) = key.split('/').let { it[it.size - 2] }

enum class QueryPurpose { LISTEN }

class TargetData(
  @JvmField val target: QueryData,
  @JvmField val targetId: Int,
  @JvmField val snapshotVersion: SnapshotTime,
  @JvmField val purpose: QueryPurpose,
)

class TargetIdGenerator(@JvmField var nextId: Int)

class TargetCache {
  @JvmField val targets = HashMap<Int, TargetData>()
  private var remoteVersion = SnapshotTime.NONE

  fun getLastRemoteSnapshotVersion() = remoteVersion
  fun addTargetData(data: TargetData) {
    targets[data.targetId] = data
  }
}

/** The local store's transactions: it is kept in memory, so a transaction is a step run under its lock. */
class Persistence {
  private val targets = TargetCache()

  fun getTargetCache() = targets
  fun runTransaction(name: String, step: Runnable) = synchronized(this) { step.run() }
  fun runTransactionWithResult(name: String, step: Supplier<*>): Any? = synchronized(this) { step.get() }
}

class MutationBatch(@JvmField val batchId: Int, @JvmField val mutations: List<Mutation>)

class MutationBatchResult(@JvmField val batchId: Int, @JvmField val changes: Map<String, DocRecord>)

/** Documents as last read from the server or a bundle. */
class RemoteDocs {
  private val docs = TreeMap<String, DocRecord>()

  fun add(doc: DocRecord) {
    docs[doc.key] = doc.copy().also { it.pendingWrites = false }
  }

  fun get(key: String) = docs[key]?.copy() ?: DocRecord(key)

  /** Up to [limit] documents of the group that lie after the offset, in offset order. */
  fun getAll(group: String, offset: ScanOffset, limit: Int): MutableMap<String, DocRecord> =
    docs.values.filter { groupOf(it.key) == group && ScanOffset.fromDocument(it).compareWith(offset) > 0 }
      .sortedWith { a, b -> ScanOffset.fromDocument(a).compareWith(ScanOffset.fromDocument(b)) }
      .take(limit).associateTo(HashMap()) { it.key to it.copy() }
}

/** One overlay per document with pending local writes. */
class OverlayCache {
  @JvmField val overlays = HashMap<String, PendingOverlay>()

  /** Overlays of the group from batches after [sinceBatchId], whole batches at a time, until [count] is reached. */
  fun getOverlays(sinceBatchId: Int, count: Int, group: String): MutableMap<String, PendingOverlay> {
    val result = HashMap<String, PendingOverlay>()
    var lastBatch = -1
    for (overlay in overlays.values.filter { it.largestBatchId > sinceBatchId && groupOf(it.mutation.key) == group }
      .sortedBy { it.largestBatchId }) {
      if (result.size >= count && overlay.largestBatchId != lastBatch) break
      result[overlay.mutation.key] = overlay
      lastBatch = overlay.largestBatchId
    }
    return result
  }

  /** Squashes the pending batches' mutations of the document into its overlay. */
  fun refresh(key: String, batches: List<MutationBatch>) {
    var overlay: PendingOverlay? = null
    for (batch in batches) for (m in batch.mutations) if (m.key == key) {
      overlay = PendingOverlay(batch.batchId, overlay?.mutation?.then(m) ?: m)
    }
    if (overlay == null) overlays.remove(key) else overlays[key] = overlay
  }
}

/** Documents sorted by key, as local views; iterates as map entries. */
class DocumentSet(@JvmField val map: TreeMap<String, DocRecord>) : Iterable<Map.Entry<String, DocRecord>> {
  override fun iterator() = map.entries.iterator()
  fun size() = map.size
}

/** Local views of documents: the remote document with its pending overlay applied. */
class DocumentsView(@JvmField val remoteDocuments: RemoteDocs, @JvmField val overlays: OverlayCache) {
  fun populateOverlays(overlayMap: Map<*, *>, keys: Set<*>) {
    @Suppress("UNCHECKED_CAST")
    val target = overlayMap as MutableMap<Any?, Any?>
    for (key in keys) if (!target.containsKey(key)) overlays.overlays[key]?.let { target[key] = it }
  }

  fun computeViews(docs: Map<*, *>, overlayMap: Map<*, *>, existenceChanged: Set<*>): DocumentSet {
    val views = TreeMap<String, DocRecord>()
    for ((key, value) in docs) {
      val doc = (value as DocRecord).copy()
      (overlayMap[key] as PendingOverlay?)?.let {
        it.mutation.applyTo(doc)
        doc.pendingWrites = true
      }
      views[key as String] = doc
    }
    return DocumentSet(views)
  }

  fun views(keys: Collection<String>): Map<String, DocRecord> =
    computeViews(keys.associateWith { remoteDocuments.get(it) }, overlays.overlays, emptySet<Any?>()).map
}

/** The local store, kept in memory: remote documents, the mutation queue with its overlays, targets and bundles. */
class LocalStore {
  @JvmField val persistence = Persistence()
  @JvmField val targetCache = persistence.getTargetCache()
  @JvmField val targetIdGenerator = TargetIdGenerator(2)
  @JvmField val documentsView = DocumentsView(RemoteDocs(), OverlayCache())
  @JvmField val batches = ArrayList<MutationBatch>()
  @JvmField val bundles = HashMap<String, BundleMetadata>()
  @JvmField val namedQueries = HashMap<String, NamedQueryRef>()
  private var nextBatchId = 1

  fun hasNewerBundle(metadata: BundleMetadata) = bundles[metadata.id]?.let { it.createTime >= metadata.createTime } == true

  fun addBatch(mutations: List<Mutation>, keys: Set<String>): MutationBatchResult {
    val batch = MutationBatch(nextBatchId++, mutations)
    batches.add(batch)
    for (key in keys) documentsView.overlays.refresh(key, batches)
    return MutationBatchResult(batch.batchId, documentsView.views(keys))
  }

  /** Removes an acknowledged batch, its writes applied at [version], or a rejected one (null version). */
  fun removeBatch(batch: MutationBatch, version: SnapshotTime?): Map<String, DocRecord> {
    batches.remove(batch)
    val keys = batch.mutations.map { it.key }
    if (version != null) for (m in batch.mutations) {
      val doc = documentsView.remoteDocuments.get(m.key)
      m.applyTo(doc)
      doc.version = version
      doc.readTime = version
      documentsView.remoteDocuments.add(doc)
    }
    for (key in keys) documentsView.overlays.refresh(key, batches)
    return documentsView.views(keys)
  }

  /** Keeps bundled documents that are at least as new as the cached ones. */
  fun applyBundledDocuments(docs: Map<String, DocRecord>): Map<String, DocRecord> {
    val changed = docs.values.filter { it.version >= documentsView.remoteDocuments.get(it.key).version }
    for (doc in changed) documentsView.remoteDocuments.add(doc)
    return documentsView.views(changed.map { it.key })
  }
}

class BackfillTask(
  @JvmField val indexManagerSupplier: Supplier<*>,
  @JvmField val documentsViewSupplier: Supplier<*>,
  @JvmField val maxDocumentsToProcess: Int,
)

class BackfillResult(@JvmField val batchId: Int, @JvmField val documents: DocumentSet) {
  companion object {
    fun of(batchId: Int, documents: DocumentSet) = BackfillResult(batchId, documents)
  }
}

/** Field indexes per collection group, their entries, and how far each group has been indexed. */
class IndexTracker {
  @JvmField val indexes = HashMap<String, List<String>>()
  @JvmField val entries = HashMap<String, Map<String, Any?>>()
  @JvmField val offsets = HashMap<String, ScanOffset>()
  private val updated = HashMap<String, Long>()
  private var sequence = 0L

  /** The indexed group updated longest ago. */
  fun nextCollectionGroupToUpdate(): String? = indexes.keys.minByOrNull { updated[it] ?: 0L }

  fun getMinOffset(group: String) = offsets[group] ?: ScanOffset.NONE

  fun updateIndexEntries(documents: DocumentSet) {
    for ((key, doc) in documents) {
      val fields = indexes[groupOf(key)] ?: continue
      if (doc.isFoundDocument()) entries[key] = fields.associateWith { PartialMutation.getPath(doc.data!!, it) } else entries.remove(key)
    }
  }

  fun updateCollectionGroup(group: String, offset: ScanOffset) {
    offsets[group] = offset
    updated[group] = ++sequence
  }
}
