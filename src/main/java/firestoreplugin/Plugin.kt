package firestoreplugin

import com.google.firebase.firestore.FirebaseFirestore
import core.StoreClient
import remote.CallProvider
import remote.Committer
import sync.EventListener
import tokens.AppCheckTokenProvider
import tokens.AuthTokenProvider

/** Set options from the plugin: merge everything, or merge only the listed field paths. */
class SetOptions(@JvmField val merge: Boolean?, @JvmField val mergeFields: List<*>?)

/** One write of a batch: its type (1 update, 2 set, 3 delete), document path, data and set options. */
class BatchOperation(
  @JvmField val type: Int,
  @JvmField val path: String,
  @JvmField val data: Map<*, *>?,
  @JvmField val options: SetOptions,
)

/** The app whose store a plugin call addresses. */
class FirestoreBridge(@JvmField val appName: String)

/** The plugin's reply to a call. */
interface FirestoreCallback {
  fun success(result: Any?)
  fun error(code: String, message: String?)
}

object FirestoreFactory {
  private val instances = HashMap<String, FirebaseFirestore>()

  /** The app's store instance, made on first use; the plugin reads changes from the store, so nothing listens to them. */
  @JvmStatic
  fun getFirestore(bridge: FirestoreBridge): FirebaseFirestore = synchronized(instances) {
    instances.getOrPut(bridge.appName) {
      val committer = Committer(CallProvider(AuthTokenProvider(), AppCheckTokenProvider()))
      FirebaseFirestore(StoreClient(committer, EventListener { _, _ -> }))
    }
  }
}
