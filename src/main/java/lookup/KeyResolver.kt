package lookup

import firebase.FirebaseApp

object KeyResolver {
  /** The API key of the app registered with [appId]. */
  @JvmStatic
  fun resolve(appId: String): String? {
    val app = FirebaseApp.getApps().firstOrNull { it.options["appId"] == appId }
      ?: throw IllegalArgumentException("No app with id $appId")
    return app.options["apiKey"]
  }
}
