/*
 * Defines request failures; ApiException takes its message from the ApiError it carries.
 */
package sdk

open class RequestException(message: String?) : Exception(message)

class ApiError(val errorType: String?, private val message: String?, val errorCode: Int) {
    fun errorMessage() = message
}

class ApiException(val error: ApiError) : RequestException(error.errorMessage())
