/*
 * Receives the key, value and error of a request that failed.
 */
package requests;

public interface RequestCallback {
    void onFailure(Object key, Object value, Exception error);
}
