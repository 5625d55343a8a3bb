/*
 * Holds the executor passed at construction in a public final field.
 */
package installations;

import java.util.concurrent.Executor;

public class InstallationsHelper {
    public final Executor executor;

    public InstallationsHelper(Executor executor) {
        this.executor = executor;
    }
}
