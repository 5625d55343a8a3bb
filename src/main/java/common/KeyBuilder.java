/*
 * Fills three untyped slots, then a build method casts them to the types it needs. For CMAC
 * parameters the order is setKeySize, setTagSize, then third set to the variant, then
 * buildCmacParameters. For a key, parameters go in first, key material in second and the id in
 * third; the build method then computes the output prefix from the parameters using second and
 * third. A slot of the wrong type throws ClassCastException at build. The tag given to the
 * constructor is not stored.
 */
package common;

import java.security.GeneralSecurityException;

import bytes.ByteSequence;
import crypto.CryptoKey;
import params.Parameters;
import s7.KindValue;

/**
 * Builds a key from its parameters (first), key material (second) and id (third), or AES-CMAC
 * parameters from the key size (first), tag size (second) and variant (third).
 */
public final class KeyBuilder {
    public Object first;
    public Object second;
    public Object third;

    public KeyBuilder() {
    }

    public KeyBuilder(Object tag) {
    }

    public void setKeySize(int keySize) {
        // Only 16 or 32 pass; for example 24 throws before first is touched.
        if (keySize != 16 && keySize != 32) {
            throw new IllegalArgumentException(String.format(
                    "Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize));
        }
        // Stored boxed in first, the same slot the key builds cast to parameters, so one builder
        // shouldn't serve both uses.
        first = keySize;
    }

    public void setTagSize(int tagSize) {
        // Accepts 10 to 16 inclusive; 9 or 17 throws.
        if (tagSize < 10 || tagSize > 16) {
            throw new IllegalArgumentException(String.format(
                    "Invalid tag size in bytes %d; must be from 10 to 16 bytes", tagSize));
        }
        second = tagSize;
    }

    public mac.CmacParams buildCmacParameters() {
        return new mac.CmacParams((Integer) first, (Integer) second, (mac.CmacVariant) third);
    }

    public CryptoKey buildEaxKey() throws GeneralSecurityException {
        return key((aead.EaxParams) first);
    }

    public CryptoKey buildGcmKey() throws GeneralSecurityException {
        return key((aead.GcmParams) first);
    }

    public CryptoKey buildGcmSivKey() throws GeneralSecurityException {
        return key((aead.GcmSivParams) first);
    }

    public CryptoKey buildSivKey() throws GeneralSecurityException {
        return key((daead.SivParams) first);
    }

    public mac.CmacKey buildCmacKey() throws GeneralSecurityException {
        mac.CmacParams parameters = (mac.CmacParams) first;
        // CmacKey is built on its own path because it isn't a CryptoKey, but it uses the same
        // second, third and prefix.
        return new mac.CmacKey(parameters, (KindValue) second, (Integer) third, prefix(parameters));
    }

    private CryptoKey key(Parameters parameters) throws GeneralSecurityException {
        return new CryptoKey(parameters, (KindValue) second, (Integer) third, prefix(parameters));
    }

    /**
     * Any GeneralSecurityException from the parameters' prefix computation passes up through every
     * key build.
     */
    private ByteSequence prefix(Parameters parameters) throws GeneralSecurityException {
        return parameters.prefix((KindValue) second, (Integer) third);
    }
}
