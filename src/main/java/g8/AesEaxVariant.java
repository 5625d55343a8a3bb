package g8;

public interface AesEaxVariant {
    AesEaxVariant d = aead.EaxVariant.NO_PREFIX;
}
