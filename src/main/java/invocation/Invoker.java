/*
 * A callback that receives one listener object and acts on it.
 */
package invocation;

public interface Invoker {
    void invoke(Object listener);
}
