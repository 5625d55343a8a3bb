package remote

import app.dispatch2.TaggedCallback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import model.SnapshotTime
import mutations.Mutation
import shared.CommitReply
import sync.SyncState
import tokens.AppCheckTokenProvider
import tokens.AuthTokenProvider

/** The credentials the server calls carry. */
class CallProvider(@JvmField val authProvider: AuthTokenProvider, @JvmField val appCheckProvider: AppCheckTokenProvider)

/**
 * Sends write batches to the store's server. The server is not part of this project: [commit] stands in for it
 * and commits every batch it is given at the current time.
 */
class Committer(@JvmField val callProvider: CallProvider) {
  fun commit(mutations: List<Mutation>): Task<Any?> {
    val now = System.currentTimeMillis() * 1000
    val reply = CommitReply(now, mutations.map { if (it.data == null) null else now })
    return Tasks.forResult<Any?>(reply).continueWith(TaggedCallback(this, 8))
  }
}

object RemoteSerializer {
  fun decodeVersion(micros: Long) = SnapshotTime(micros)

  /** A write's update time; a write without one (a delete) took effect at the commit time. */
  fun decodeWriteResult(updateTime: Long?, commitVersion: SnapshotTime) = updateTime?.let { SnapshotTime(it) } ?: commitVersion
}

/** Feeds the local store's pending batches to the server, in order, while the network is on. */
class RemoteStore(@JvmField val committer: Committer) {
  lateinit var syncState: SyncState
  @JvmField var networkEnabled = true
  private var lastBatchSent = 0

  fun enableNetwork() {
    networkEnabled = true
    fillWritePipeline()
  }

  fun disableNetwork() {
    networkEnabled = false
    lastBatchSent = 0
  }

  fun fillWritePipeline() {
    while (networkEnabled) {
      val batch = syncState.localStore.batches.firstOrNull { it.batchId > lastBatchSent } ?: return
      lastBatchSent = batch.batchId
      committer.commit(batch.mutations).addOnCompleteListener { task ->
        if (task.isSuccessful) {
          syncState.handleWrite(batch, (task.result as List<*>).maxOfOrNull { it as SnapshotTime } ?: SnapshotTime.NONE, null)
        } else {
          syncState.handleWrite(batch, null, task.exception)
        }
      }
    }
  }
}
