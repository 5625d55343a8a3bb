/*
 * Builds a CMAC primitive from a CryptoKey, or throws GeneralSecurityException.
 */
package serialization;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object createCmacPrimitive(crypto.CryptoKey key) throws GeneralSecurityException;
}
