package webview

import android.webkit.WebSettings

/** The host's objects under the ids the UI engine knows them by. */
class InstanceManager {
  @JvmField val instances = HashMap<Long, Any>()

  @Synchronized
  fun addInstance(instance: Any, identifier: Long) {
    instances[identifier] = instance
  }
}

class ApiRegistrar {
  @JvmField val instanceManager = InstanceManager()
}

interface MessageApi

interface CertificateApi

interface CustomViewCallbackApi

interface GeolocationCallbackApi

interface LookupApi

interface ObjectCreationApi

class ObjectCreationApiImpl(@JvmField val registrar: ApiRegistrar) : ObjectCreationApi

/** An object the UI engine asked the host to create. */
class CreatedObject(@JvmField val api: ObjectCreationApiImpl)

class StringObjectApi(@JvmField val registrar: ApiRegistrar)

class StringObject(@JvmField val value: String, @JvmField val api: StringObjectApi)

class WebSettingsApi {
  companion object {
    @JvmStatic
    fun applyFlag(settings: WebSettings, enabled: Boolean) {
      settings.javaScriptEnabled = enabled
    }
  }
}
