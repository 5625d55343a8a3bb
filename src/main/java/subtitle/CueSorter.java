/*
 * Shares one SortOrder, built on a dispatch handler, for subtitle cues.
 */
package subtitle;

import app.dispatch.DispatchHandler;
import collect.SortOrder;

public final class CueSorter {
    public static final SortOrder ORDER = new SortOrder(new DispatchHandler(12));
}
