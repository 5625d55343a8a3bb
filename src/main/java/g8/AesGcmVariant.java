package g8;

public interface AesGcmVariant {
    AesGcmVariant d = aead.GcmVariant.NO_PREFIX;
}
