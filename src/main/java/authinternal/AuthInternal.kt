package authinternal

import authapi.FactorResolver
import authimpl.UserImpl
import firebase.FirebaseApp

interface InternalAuth {
  fun getUid(): String?
}

fun interface IdTokenListener {
  fun onIdTokenChanged(auth: InternalAuth)
}

/** Keeps the id token fresh in the background while anyone listens for it. */
class RefreshController(app: FirebaseApp) {
  @JvmField var active = false

  fun updateListenerCount(count: Int) {
    active = count > 0
  }
}

class FactorSession(@JvmField val sessionId: String?)

/** A sign-in waiting for its second factor: the pending user and the session the server gave. */
class ResolverImpl(@JvmField val appName: String?, @JvmField val factorInfo: UserImpl?, @JvmField val session: FactorSession) : FactorResolver
