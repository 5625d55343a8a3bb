/*
 * Gives the consumer interface from another package a local name in this package.
 */
package mediautil

typealias ValueConsumer = consumers.ValueConsumer
