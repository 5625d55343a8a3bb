package bytes;

/**
 * Immutable bytes: the byte string of key messages, key material and output prefixes.
 */
public final class ByteSequence {
    private final byte[] data;

    private ByteSequence(byte[] data) {
        this.data = data;
    }

    public static ByteSequence copyOf(byte[] data) {
        return new ByteSequence(data.clone());
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }
}
