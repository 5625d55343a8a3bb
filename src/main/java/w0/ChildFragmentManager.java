package w0;

import app.bridge.ComponentHolder;

/**
 * The fragments a fragment holds, in their own store c.
 */
public final class ChildFragmentManager {
    public final ComponentHolder c = new ComponentHolder(5);
}
