package keyboard

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Sends key events on the engine's key-data channel as packets of seven little-endian longs. */
class KeyHandler(private val messenger: m8.BinaryMessenger) {
    fun sendSyntheticEvent(isDown: Boolean, physicalKey: Long, logicalKey: Long, timeMillis: Long) {
        val packet = ByteBuffer.allocateDirect(7 * 8).order(ByteOrder.LITTLE_ENDIAN)
        // character size, time in microseconds, type (0 down, 1 up), keys, synthesized, device type
        longArrayOf(0, timeMillis * 1000, if (isDown) 0 else 1, physicalKey, logicalKey, 1, 0).forEach { packet.putLong(it) }
        messenger.send("flutter/keydata", packet, null)
    }
}
