package errors

/** An error as the plugin reports it to the UI engine: a code, a message and details. */
class PluginError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message)

object ErrorMapper {
  @JvmStatic
  fun toPluginError(e: Exception): PluginError = e as? PluginError ?: PluginError("unknown", e.message, null)
}
