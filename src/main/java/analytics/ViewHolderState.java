package analytics;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderState {
    public final util.TimeSource clock;
    public final playback.ViewHolderHost store = new playback.ViewHolderHost();
    public final PageListener listener = new PageListener();
    public final Map<Integer, Exception> errors = new HashMap<>();

    public ViewHolderState(util.TimeSource clock) {
        this.clock = clock;
    }

    /** Keeps the error of the item at index so its view can show it. */
    public void onError(int index, media.DocumentSnapshot snapshot, Exception error) {
        errors.put(index, error);
    }
}
