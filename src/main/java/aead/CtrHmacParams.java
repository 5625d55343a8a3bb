package aead;

public final class CtrHmacParams extends g8.l_2 {
    public final int tagSize;
    public final o8.k_2 hashType;

    public CtrHmacParams(int aesKeySize, int hmacKeySize, int tagSize, o8.k_2 hashType, CtrHmacVariant variant) {
        super(aesKeySize, hmacKeySize, variant);
        this.tagSize = tagSize;
        this.hashType = hashType;
    }
}
