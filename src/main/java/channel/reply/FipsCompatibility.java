package channel.reply;

/**
 * Whether an algorithm may be used: level 0 always, level 1 (not FIPS-approved) only outside
 * FIPS-only mode, level 2 (needs the BoringCrypto module) outside it or when the module is there.
 */
public final class FipsCompatibility {
    public static volatile boolean fipsOnly;

    public static boolean isCompatible(int level) {
        switch (level) {
            case 0:
                return true;
            case 1:
                return !fipsOnly;
            default:
                return !fipsOnly || moduleAvailable();
        }
    }

    private static boolean moduleAvailable() {
        try {
            return Boolean.TRUE.equals(Class.forName("org.conscrypt.Conscrypt")
                    .getMethod("isBoringSslFIPSBuild").invoke(null));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
