package common;

import java.util.Set;

/** What a component is built from: the values registered in the container, by type. */
public interface DependencyContainer {
    Object get(components.Qualifier qualifier);

    Set setOf(components.Qualifier qualifier);
}
