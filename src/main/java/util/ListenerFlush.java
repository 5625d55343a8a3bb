/*
 * Callback that takes a listener together with a media.Flags value on each call.
 */
package util;

public interface ListenerFlush {
    void onEvent(Object listener, media.Flags flags);
}
