/*
 * An interface with a single method that takes one nullable value of any type.
 */
package ic

interface MessageReply {
    fun j(response: Any?)
}
