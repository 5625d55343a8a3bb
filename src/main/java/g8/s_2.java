package g8;

public interface s_2 {
    s_2 d = aead.GcmVariant.NO_PREFIX;
}
