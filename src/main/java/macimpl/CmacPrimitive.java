/*
 * Computes an AES-CMAC tag by encrypting single blocks with raw AES and chaining each data block
 * through the running state; the base class then prepends the key's prefix and trims the tag.
 */
package macimpl;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CMAC as RFC 4493 gives it.
 */
public final class CmacPrimitive extends mac.MacPrimitive {
    public CmacPrimitive(mac.CmacKey key) {
        super(key, ((mac.CmacParams) key.parameters).tagSize);
    }

    @Override
    protected byte[] tag(byte[] data) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // The subkey doubles the encryption of a zero block once more when the last block is empty
        // or partial.
        byte[] subkey = doubled(aes.doFinal(new byte[16]));
        int blocks = Math.max(1, (data.length + 15) / 16);
        if (data.length == 0 || data.length % 16 != 0) {
            subkey = doubled(subkey);
        }
        byte[] x = new byte[16];
        for (int i = 0; i < blocks * 16; i++) {
            // Past the data, the first pad byte is 0x80 and the rest are zero, so 20 bytes give
            // two blocks with 0x80 at position 20.
            x[i % 16] ^= i < data.length ? data[i] : i == data.length ? (byte) 0x80 : 0;
            if (i >= blocks * 16 - 16) {
                x[i % 16] ^= subkey[i % 16];
            }
            if (i % 16 == 15) {
                x = aes.doFinal(x);
            }
        }
        return x;
    }

    private static byte[] doubled(byte[] block) {
        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            result[i] = (byte) (block[i] << 1 | (i < 15 ? (block[i + 1] & 0xff) >>> 7 : 0));
        }
        if (block[0] < 0) {
            result[15] ^= (byte) 0x87;
        }
        return result;
    }
}
