/*
 * Declares a period that reports its list of track groups.
 */
package playback;

public interface Period {
    TrackGroupList getTrackGroups();
}
