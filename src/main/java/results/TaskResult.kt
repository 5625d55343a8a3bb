package results

import errors.ErrorMapper
import errors.PluginError
import java.util.concurrent.ExecutionException

/** The errors an auth call reports to the bridge. */
object TaskResult {
    fun noCurrentUser() = PluginError("NO_CURRENT_USER", "No user currently signed in.", null)

    fun fromException(e: Exception) = ErrorMapper.toPluginError((e as? ExecutionException)?.cause as? Exception ?: e)
}
