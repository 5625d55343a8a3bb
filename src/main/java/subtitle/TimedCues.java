/*
 * Holds a batch of captions with a start time and a duration; getTimeUs returns the start time.
 */
package subtitle;

import java.util.List;

public final class TimedCues {
    public final List<caption.Caption> cues;
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(List<caption.Caption> cues, long startTimeUs, long durationUs) {
        // The cue list is kept by reference, so later changes to it show through.
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }

    public long getTimeUs() {
        return startTimeUs;
    }
}
