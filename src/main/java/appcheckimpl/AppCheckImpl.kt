package appcheckimpl

import android.content.SharedPreferences
import appcheck.AppCheckListener
import appcheck.AppCheckSource
import appcheck.Result
import listeners.TokenObserver
import org.json.JSONObject
import tokenmodel.AppCheckTokenBase
import java.util.Base64
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** A token with the time it was received and its lifetime, both in milliseconds. */
class DefaultToken(private val token: String, @JvmField val expiresIn: Long, @JvmField val receivedAt: Long) : AppCheckTokenBase() {
  override fun getToken() = token

  fun expirationTime() = receivedAt + expiresIn

  companion object {
    /** Reads the issue and expiry times (in seconds) from the payload of the token's JWT. */
    @JvmStatic
    fun parse(token: String): DefaultToken {
      val claims = JSONObject(String(Base64.getUrlDecoder().decode(token.split(".")[1])))
      val issuedAt = claims.getLong("iat") * 1000
      return DefaultToken(token, claims.getLong("exp") * 1000 - issuedAt, issuedAt)
    }
  }
}

object TokenResultImpl {
  @JvmStatic
  fun from(token: AppCheckTokenBase): Result = Result.of(token)
}

/** Runs [refresh] after a delay; a new schedule replaces the one pending. */
class RefreshTimer(private val scheduler: ScheduledExecutorService, private val refresh: Runnable) {
  private var pending: ScheduledFuture<*>? = null

  @Synchronized
  fun scheduleIn(delayMillis: Long) {
    pending?.cancel(false)
    pending = scheduler.schedule(refresh, delayMillis, TimeUnit.MILLISECONDS)
  }
}

class TokenRefresher(@JvmField val timer: RefreshTimer) {
  @JvmField var refreshAt = -1L
  @JvmField var listenerCount = 0

  /** Tokens are refreshed ahead of expiry only while someone listens for them. */
  fun shouldRefresh() = listenerCount > 0 && refreshAt != -1L
}

/** The app-attestation service: it caches the current token, keeps it in [storage] and tells who listens. */
class AppCheckImpl(@JvmField val backgroundExecutor: Executor, @JvmField val storage: SharedPreferences, @JvmField val refresher: TokenRefresher) : AppCheckSource {
  @Volatile @JvmField var cachedToken: AppCheckTokenBase? = null
  @JvmField val tokenObservers = ArrayList<TokenObserver>()
  @JvmField val tokenListeners = ArrayList<AppCheckListener>()

  fun addTokenListener(listener: AppCheckListener) {
    tokenListeners.add(listener)
    refresher.listenerCount = tokenListeners.size
  }
}
