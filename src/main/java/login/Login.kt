package login

import android.os.Bundle
import sdk.ApiError
import sdk.ApiException
import sdk.RequestException

/** A request waiting for its reply; the handlers store the outcome here. */
class RequestData {
    var values: Bundle? = null
    var error: Exception? = null
}

/** Checks a reply's values: an error code gives an ApiException, an error alone a RequestException. */
open class RequestHandler {
    fun processValues(values: Bundle, request: RequestData) {
        val message = values.getString("error_message")
        val code = values.getString("error_code")
        if (code != null) {
            throw ApiException(ApiError(values.getString("error_type"), message, code.toInt()))
        }
        if (message != null || values.containsKey("error")) {
            throw RequestException(message ?: values.getString("error"))
        }
    }

    fun complete(request: RequestData, values: Bundle?, error: RequestException?) {
        request.values = values
        request.error = error
    }
}

class ExtrasHandler : RequestHandler() {
    fun handleSuccess(values: Bundle, request: RequestData) = complete(request, values, null)

    fun handleError(request: RequestData, type: String?, message: String?, code: String?) {
        request.values = null
        request.error = if (code == null) RequestException(message) else ApiException(ApiError(type, message, code.toInt()))
    }
}
