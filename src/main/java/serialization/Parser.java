/*
 * Reads a serialized key into a KeyInput, or throws GeneralSecurityException.
 */
package serialization;

import java.security.GeneralSecurityException;

public interface Parser {
    keys.KeyInput parseKey(SerializedKey key) throws GeneralSecurityException;
}
