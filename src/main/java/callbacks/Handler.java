/*
 * Callback that receives one target object and returns nothing.
 */
package callbacks;

public interface Handler {
    void invoke(Object target);
}
