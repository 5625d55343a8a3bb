package hmac;

public class HmacSettings extends params.Parameters {
    public final int tagSize;
    public final o8.k_2 hash;

    public HmacSettings(int keySize, int tagSize, o8.l_2 variant, o8.k_2 hash) {
        super(keySize, variant);
        this.tagSize = tagSize;
        this.hash = hash;
    }
}
