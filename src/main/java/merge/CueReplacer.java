package merge;

import app.dispatch.DispatchHandler;
import collect.Comparison;
import collect.SortOrder;

public final class CueReplacer {
    /** Earlier start first; of two that start together, the longer first. */
    public static final Comparison ORDER = new Comparison(new SortOrder(new DispatchHandler(7)),
            new SortOrder(new DispatchHandler(8)).reversed());
}
