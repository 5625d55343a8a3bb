/*
 * Implementers get a Result each time onTokenChanged is called.
 */
package appcheck;

public interface AppCheckListener {
    void onTokenChanged(Result result);
}
