package platforminfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UserAgentPublisher {
    private final Set<LibraryVersion> versions;
    private final VersionRegistrar registrar;

    public UserAgentPublisher(Set<LibraryVersion> versions, VersionRegistrar registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }

    /** "name/version" of each library, the container's first, then the process-wide ones. */
    public String getUserAgent() {
        List<LibraryVersion> all = new ArrayList<>(versions);
        synchronized (registrar.versions) {
            all.addAll(registrar.versions);
        }
        StringBuilder agent = new StringBuilder();
        for (LibraryVersion version : all) {
            agent.append(agent.length() > 0 ? " " : "").append(version.name).append('/').append(version.version);
        }
        return agent.toString();
    }
}
