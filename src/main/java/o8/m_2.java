package o8;

public final class m_2 extends hmac.HmacSettings {
    public m_2(Integer keySize, Integer tagSize, l_2 variant, k_2 hash) {
        super(keySize, tagSize, variant, hash);
    }
}
