package g8;

public final class t_2 extends aead.GcmParams {
    public t_2(Integer keySize, Integer ivSize, Integer tagSize, s_2 variant) {
        super(keySize, ivSize, tagSize, (aead.GcmVariant) variant);
    }
}
