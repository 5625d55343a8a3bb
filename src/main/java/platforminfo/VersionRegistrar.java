package platforminfo;

/** The process-wide registrar of library versions, beside those of a container. */
public final class VersionRegistrar {
    public static volatile VersionRegistrar instance;

    public VersionRegistrar(int initialCapacity) {
    }
}
