/*
 * Wraps a byte array in a ByteSequence that keeps its own copy.
 */
package bytes;

public final class ByteArrays {
    public static ByteSequence copy(byte[] data) {
        return ByteSequence.copyOf(data);
    }
}
