package sync

import app.transition.DeferredAction
import com.google.android.gms.tasks.TaskCompletionSource
import local.LocalStore
import local.MutationBatch
import model.SnapshotTime
import remote.RemoteStore
import store.FirestoreException

/** The client that owns the sync engine: its steps run as DeferredActions on the client's queue. */
typealias SyncEngine = core.StoreClient

fun interface EventListener {
  fun onEvent(value: Any?, error: FirestoreException?)
}

/** Hands events to a listener until it is cancelled. */
class ListenerWrapper(@JvmField val listener: EventListener) {
  @Volatile
  @JvmField
  var cancelled = false
}

/** A query target: where it reads, its filters, order, limit and bounds. */
class QueryData(
  @JvmField val path: String?,
  @JvmField val collectionGroup: String?,
  @JvmField val filters: List<Any?>,
  @JvmField val orderBy: List<Any?>,
  @JvmField val limit: Int,
  @JvmField val startAt: Any?,
  @JvmField val endAt: Any?,
)

/** A query: a target's parts and whether its limit keeps the first or the last documents. */
class QueryResult(
  @JvmField val path: String?,
  @JvmField val collectionGroup: String?,
  @JvmField val filters: List<Any?>,
  @JvmField val orderBy: List<Any?>,
  @JvmField val limit: Int,
  @JvmField val limitType: String?,
  @JvmField val startAt: Any?,
  @JvmField val endAt: Any?,
)

/** The sync engine: local writes go to the write pipeline; acknowledgements complete their callers' tasks. */
class SyncState(@JvmField val localStore: LocalStore, @JvmField val remoteStore: RemoteStore) {
  @JvmField var callback: ListenerWrapper? = null
  @JvmField var currentUser: Any? = null
  @JvmField val mutationCallbacks = HashMap<Any?, Any?>()
  private val pendingWritesTasks = HashMap<Int, MutableList<TaskCompletionSource<*>>>()

  init {
    remoteStore.syncState = this
  }

  fun assertCallback(method: String) = check(callback != null) { "$method needs a change callback first" }

  /** Hands changed documents to the callback. */
  fun applyChanges(changes: Any?, remoteEvent: Any?) {
    callback?.let { DeferredAction(it, changes, null, 19).run() }
  }

  /** Completes the source once every batch written so far is acknowledged. */
  fun registerPendingWritesTask(source: TaskCompletionSource<*>) {
    val last = localStore.batches.lastOrNull()?.batchId
    if (last == null) (source as TaskCompletionSource<Any?>).setResult(null)
    else pendingWritesTasks.getOrPut(last) { ArrayList() }.add(source)
  }

  /** The server's answer to a batch: its commit version, or the error that rejected it. */
  fun handleWrite(batch: MutationBatch, version: SnapshotTime?, error: Exception?) {
    val changes = localStore.removeBatch(batch, version)
    val source = (mutationCallbacks[currentUser] as MutableMap<Any?, Any?>?)?.remove(batch.batchId) as TaskCompletionSource<Any?>?
    if (error == null) source?.setResult(null) else source?.setException(error)
    for (id in pendingWritesTasks.keys.filter { it <= batch.batchId }) {
      for (task in pendingWritesTasks.remove(id)!!) (task as TaskCompletionSource<Any?>).setResult(null)
    }
    applyChanges(changes, null)
  }
}
