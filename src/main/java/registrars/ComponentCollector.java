/*
 * Declares a hook that gathers a list of items from a Firebase component registrar.
 */
package registrars;

import com.google.firebase.components.ComponentRegistrar;
import java.util.List;

public interface ComponentCollector {
    List<?> collect(ComponentRegistrar registrar);
}
