/*
 * Lets code in the request package refer to requests.PendingRequest without importing it.
 */
package request

typealias PendingRequest = requests.PendingRequest
