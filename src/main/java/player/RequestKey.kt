/*
 * Wraps a request's string id in a read-only property.
 */
package player

class RequestKey(val id: String)
