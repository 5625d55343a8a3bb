package u8;

public final class a_2 {
    public static bytes.ByteSequence a(byte[] data) {
        return bytes.ByteSequence.copyOf(data);
    }
}
