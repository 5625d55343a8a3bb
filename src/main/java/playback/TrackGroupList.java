/*
 * Wraps a list of track sets, stored as given. EMPTY wraps an immutable empty list that all its
 * users share.
 */
package playback;

import java.util.Collections;
import java.util.List;

public final class TrackGroupList {
    public static final TrackGroupList EMPTY = new TrackGroupList(Collections.emptyList());

    public final List<media.TrackSet> groups;

    public TrackGroupList(List<media.TrackSet> groups) {
        this.groups = groups;
    }
}
