/*
 * Holds a key event's physical and logical key codes as two longs.
 */
package events

class KeyData(val physicalKey: Long, val logicalKey: Long)
