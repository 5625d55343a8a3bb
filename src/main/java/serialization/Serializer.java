/*
 * Takes a KeyInput and returns an object, or throws GeneralSecurityException.
 */
package serialization;

import java.security.GeneralSecurityException;

public interface Serializer {
    Object validate(keys.KeyInput key) throws GeneralSecurityException;
}
