package coreplugin

class ConstantsResult {
    var name: String? = null
    var options: List<String?>? = null
    var dataCollectionEnabled: Boolean? = null
    var pluginConstants: Map<String, Any?>? = null
}

object FirebaseCore {
    private val optionKeys = listOf("apiKey", "appId", "messagingSenderId", "projectId", "databaseURL", "storageBucket", "trackingId")

    /** The options as the bridge sends them: their values in a fixed key order. */
    fun toPigeonOptions(options: Map<String, String>): List<String?> = optionKeys.map { options[it] }
}
