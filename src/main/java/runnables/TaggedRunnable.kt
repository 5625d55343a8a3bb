package runnables

import appcheckimpl.AppCheckImpl
import tokenmodel.AppCheckTokenBase

/** Index 7 keeps the token in the service's storage, so it outlives the process. */
class TaggedRunnable(index: Int, private val appCheck: AppCheckImpl, private val token: AppCheckTokenBase) : Runnable {
  override fun run() {
    appCheck.storage.edit().putString("token", token.getToken()).apply()
  }
}
