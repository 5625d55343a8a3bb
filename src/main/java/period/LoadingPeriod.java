package period;

import playback.TrackGroupList;

/** A period that is prepared once its track groups are set. */
public class LoadingPeriod implements playback.Period {
    public TrackGroupList trackGroups;

    public void assertPrepared() {
        checks.Checks.checkState(trackGroups != null);
    }

    @Override
    public TrackGroupList getTrackGroups() {
        assertPrepared();
        return trackGroups;
    }
}
