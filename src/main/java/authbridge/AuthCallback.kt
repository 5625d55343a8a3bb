/*
 * Formats the replies of bridge calls. AuthCallback sends a success as a one-element list, and an
 * error through Helpers.wrapError. ArgChecks.toTokenMap flattens a TokenResult into a string-keyed
 * map.
 */
package authbridge

import core.ReplySink
import errors.PluginError
import support.Helpers
import users.TokenResult

/** Replies to one bridge call: [result] on success, the wrapped error otherwise. */
class AuthCallback(private val sink: ReplySink) {
    /**
     * Even a null result is sent as the list [null].
     */
    fun success(result: Any?) = sink.reply(listOf(result))

    fun error(error: PluginError) = sink.reply(Helpers.wrapError(error))
}

class AuthRequest(val appName: String)

object ArgChecks {
    /**
     * Timestamps come from result.millis on the exp, auth_time and iat claims; signInProvider is
     * null unless the firebase claim is a map.
     */
    fun toTokenMap(result: TokenResult): Map<String, Any?> = mapOf(
        "token" to result.token,
        "expirationTimestamp" to result.millis("exp"),
        "authTimestamp" to result.millis("auth_time"),
        "issuedAtTimestamp" to result.millis("iat"),
        "signInProvider" to (result.claims["firebase"] as? Map<*, *>)?.get("sign_in_provider"),
        "claims" to result.claims,
    )
}
