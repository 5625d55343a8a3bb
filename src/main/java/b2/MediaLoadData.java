package b2;

/**
 * What was loaded: data type, track type, format, selection reason and data, and the media start
 * and end times in ms.
 */
public final class MediaLoadData {
    public final int a;
    public final int b;
    public final Object c;
    public final int d;
    public final Object e;
    public final long f;
    public final long g;

    public MediaLoadData(int dataType, int trackType, Object trackFormat, int trackSelectionReason,
                Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        this.a = dataType;
        this.b = trackType;
        this.c = trackFormat;
        this.d = trackSelectionReason;
        this.e = trackSelectionData;
        this.f = mediaStartTimeMs;
        this.g = mediaEndTimeMs;
    }
}
