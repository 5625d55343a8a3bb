/*
 * A KindValue subclass that holds a byte sequence under a kind the caller gives.
 */
package secrets;

public final class Wrapper extends s7.KindValue {
    public Wrapper(bytes.ByteSequence value, int kind) {
        super(value, kind);
    }
}
