package secrets;

public final class Wrapper extends s7.y5_2 {
    public Wrapper(bytes.ByteSequence value, int kind) {
        super(value, kind);
    }
}
