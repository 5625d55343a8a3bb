package g8;

public interface o_2 {
    o_2 d = aead.EaxVariant.NO_PREFIX;
}
