package platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Library versions registered for the whole process, beside those of a container. */
public final class VersionRegistrar {
    public static volatile VersionRegistrar instance;

    public final Set<LibraryVersion> versions;

    public VersionRegistrar(int initialCapacity) {
        versions = Collections.synchronizedSet(new HashSet<>(initialCapacity));
    }
}
