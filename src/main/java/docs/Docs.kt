package docs

import batching.BatchWriter
import com.google.android.gms.tasks.TaskCompletionSource
import core.StoreClient
import mutation.PartialMutation
import mutations.Precondition
import java.util.function.Function

typealias FirestoreException = store.FirestoreException
typealias FirestoreErrorCode = store.ErrorCode
typealias DocumentRef = store.DocRef

/** How far a bundle load has come; state 1 failed, 2 running, 3 done. */
class BundleProgress(
  @JvmField val documentsLoaded: Int,
  @JvmField val totalDocuments: Int,
  @JvmField val bytesLoaded: Long,
  @JvmField val totalBytes: Long,
  @JvmField val exception: Exception?,
  @JvmField val state: Int,
)

/** A bundle load: every progress reported, in order, and a task that ends with the last one. */
class BundleEvent {
  @JvmField val progress = ArrayList<BundleProgress>()
  @JvmField val source = TaskCompletionSource<BundleProgress>()

  fun updateProgress(update: BundleProgress) {
    progress.add(update)
  }

  fun setResult(result: BundleProgress) {
    progress.add(result)
    source.setResult(result)
  }

  fun setException(e: Exception) {
    val last = progress.lastOrNull()
    progress.add(BundleProgress(last?.documentsLoaded ?: 0, last?.totalDocuments ?: 0, last?.bytesLoaded ?: 0L, last?.totalBytes ?: 0L, e, 1))
    source.setException(e)
  }
}

/** Commits a write batch's mutations through the client. */
class CommitFunction(private val batch: BatchWriter, kind: Int) : Function<StoreClient, Any?> {
  override fun apply(client: StoreClient): Any? = client.write(batch.mutations)
}

/** How a set treats the fields it names: overwrite the document, merge all given fields, or merge only [fields]. */
class MergeFields(@JvmField val merge: Boolean, @JvmField val fields: List<String>?) {
  companion object {
    @JvmField val OVERWRITE = MergeFields(false, null)
    @JvmField val MERGE = MergeFields(true, null)

    fun mergeFieldPaths(fields: List<String>) = MergeFields(true, fields)
  }
}

/** User data for an update: keys are dotted field paths. */
class ParsedUpdate(private val data: Map<String, Any?>) {
  fun toMutation(key: String, precondition: Precondition): PartialMutation {
    val fields = HashMap<String, Any?>()
    for ((path, value) in data) PartialMutation.setPath(fields, path, value)
    return PartialMutation(key, precondition, fields, data.keys)
  }
}

class UserDataReader {
  @Suppress("UNCHECKED_CAST")
  fun parseUpdateData(data: Map<*, *>?) = ParsedUpdate(data as Map<String, Any?>)
}
