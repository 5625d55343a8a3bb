package g8;

public interface AesCtrHmacVariant {
    AesCtrHmacVariant b = aead.CtrHmacVariant.TINK;
    AesCtrHmacVariant c = aead.CtrHmacVariant.CRUNCHY;
    AesCtrHmacVariant d = aead.CtrHmacVariant.NO_PREFIX;
}
