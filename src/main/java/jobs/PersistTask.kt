package jobs

import bundles.BundleMetadata
import local.LocalStore

/** Saves a loaded bundle's metadata, so the same bundle is not loaded again. */
class PersistTask(kind: Int, private val store: LocalStore, private val metadata: BundleMetadata) : Runnable {
  override fun run() {
    store.bundles[metadata.id] = metadata
  }
}
