package tokens

import appcheck.AppCheckListener
import appcheck.AppCheckSource
import authinternal.IdTokenListener
import authinternal.InternalAuth

/** The app-attestation token for the document store's calls, kept as the service announces it. */
class AppCheckTokenProvider {
  @JvmField var appCheck: AppCheckSource? = null
  @JvmField var token: String? = null
  @JvmField val tokenListener = AppCheckListener { result -> synchronized(this) { token = result.value } }

  @Synchronized
  fun invalidateToken() {
    token = null
  }
}

/** The signed-in user for the document store's calls, updated whenever the user's id token changes. */
class AuthTokenProvider {
  @JvmField var internalAuth: InternalAuth? = null
  @JvmField var uid: String? = null
  @JvmField var forceRefresh = false
  @JvmField val idTokenListener = IdTokenListener { updateUser() }

  @Synchronized
  fun updateUser() {
    uid = internalAuth?.getUid()
  }

  @Synchronized
  fun invalidateToken() {
    forceRefresh = true
  }
}
