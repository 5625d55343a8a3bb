package mac;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * A MAC made for one key: the key's output prefix, then the tag cut to the key's tag size.
 */
public abstract class MacPrimitive {
    private final byte[] prefix;
    private final int tagSize;
    protected final byte[] keyBytes;

    protected MacPrimitive(crypto.CryptoKey key, int tagSize) {
        this.prefix = key.outputPrefix.toByteArray();
        this.tagSize = tagSize;
        this.keyBytes = ((bytes.ByteSequence) key.secret.value).toByteArray();
    }

    protected abstract byte[] tag(byte[] data) throws GeneralSecurityException;

    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        byte[] mac = Arrays.copyOf(prefix, prefix.length + tagSize);
        System.arraycopy(tag(data), 0, mac, prefix.length, tagSize);
        return mac;
    }
}
