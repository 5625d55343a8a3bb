/*
 * Makes TimeSource here another name for util.TimeSource, not a new type.
 */
package clock

typealias TimeSource = util.TimeSource
