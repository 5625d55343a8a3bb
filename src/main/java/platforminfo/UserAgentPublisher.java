package platforminfo;

import java.util.Set;

/** The libraries of a container and the process-wide registrar, for the user agent. */
public final class UserAgentPublisher {
    public final Set<LibraryVersion> versions;
    public final VersionRegistrar registrar;

    public UserAgentPublisher(Set<LibraryVersion> versions, VersionRegistrar registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
