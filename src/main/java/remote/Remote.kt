package remote

import model.SnapshotTime
import sync.SyncState
import tokens.AppCheckTokenProvider
import tokens.AuthTokenProvider

/** The credentials the server calls carry. */
class CallProvider(@JvmField val authProvider: AuthTokenProvider, @JvmField val appCheckProvider: AppCheckTokenProvider)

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
