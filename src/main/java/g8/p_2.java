package g8;

public final class p_2 extends aead.EaxParams {
    public p_2(Integer keySize, Integer ivSize, Integer tagSize, o_2 variant) {
        super(keySize, ivSize, tagSize, (aead.EaxVariant) variant);
    }
}
