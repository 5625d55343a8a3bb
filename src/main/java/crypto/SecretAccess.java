package crypto;

/**
 * The token a caller shows to read or copy in secret key material.
 */
public final class SecretAccess {
    public static final SecretAccess INSTANCE = new SecretAccess();

    private SecretAccess() {
    }
}
