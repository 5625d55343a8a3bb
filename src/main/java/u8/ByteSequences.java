/*
 * Static shortcut that hands a byte array to bytes.ByteSequence.copyOf and returns its result.
 */
package u8;

public final class ByteSequences {
    public static bytes.ByteSequence copyOf(byte[] data) {
        return bytes.ByteSequence.copyOf(data);
    }
}
