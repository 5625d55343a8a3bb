package w0;

import app.bridge.ComponentHolder;

/**
 * The fragments a fragment holds, in their own store.
 */
public final class ChildFragmentManager {
    public final ComponentHolder store = new ComponentHolder(5);
}
