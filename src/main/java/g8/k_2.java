package g8;

public interface k_2 {
    k_2 b = aead.CtrHmacVariant.TINK;
    k_2 c = aead.CtrHmacVariant.CRUNCHY;
    k_2 d = aead.CtrHmacVariant.NO_PREFIX;
}
