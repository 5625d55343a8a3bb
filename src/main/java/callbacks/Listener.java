/*
 * Callback that receives one result object and returns nothing.
 */
package callbacks;

public interface Listener {
    void onResult(Object result);
}
