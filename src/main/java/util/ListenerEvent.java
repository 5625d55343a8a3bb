/*
 * Action run against one listener object that is passed in untyped.
 */
package util;

public interface ListenerEvent {
    void invoke(Object listener);
}
