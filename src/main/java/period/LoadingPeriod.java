package period;

import playback.TrackGroupList;

public class LoadingPeriod implements playback.Period {
    public TrackGroupList trackGroups;
    private boolean prepared;

    public void onPrepared(TrackGroupList trackGroups) {
        this.trackGroups = trackGroups;
        prepared = true;
    }

    public void assertPrepared() {
        checks.Checks.checkState(prepared);
    }

    @Override
    public TrackGroupList getTrackGroups() {
        assertPrepared();
        return trackGroups;
    }
}
