/*
 * Turns a serialization into a CryptoKey, or throws GeneralSecurityException when it cannot.
 */
package serialization;

import java.security.GeneralSecurityException;

public interface KeyParser {
    crypto.CryptoKey parseParameters(Serialization input) throws GeneralSecurityException;
}
