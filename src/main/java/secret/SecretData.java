/*
 * Holds secret key material as a KindValue; copyFrom builds one with kind 10 and does not use its
 * access argument.
 */
package secret;

import bytes.ByteSequence;

public final class SecretData extends s7.KindValue {
    public SecretData(ByteSequence value, int kind) {
        super(value, kind);
    }

    public static SecretData copyFrom(byte[] value, crypto.SecretAccess access) {
        return new SecretData(ByteSequence.copyOf(value), 10);
    }
}
