/*
 * Names one platform codec and the MIME type used to query it; isFormatSupported builds a
 * MediaFormat from these and the track, then asks that codec's capabilities.
 */
package codec;

public class CodecInfo {
    public final String name;
    public final String mimeType;

    public CodecInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    /** Asks the platform whether its decoder of this name takes the format, tunneled or not. */
    public boolean isFormatSupported(player.TrackFormat format, boolean tunneling) {
        // Lists all codecs, encoders included, on every call and uses the first whose name matches
        // exactly.
        for (android.media.MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.getName().equals(name)) {
                android.media.MediaFormat mediaFormat = new android.media.MediaFormat();
                mediaFormat.setString(android.media.MediaFormat.KEY_MIME, mimeType);
                // The codecs string is set only when the track has one, so otherwise only the MIME
                // type is checked.
                if (format.codecs != null) {
                    mediaFormat.setString(android.media.MediaFormat.KEY_CODECS_STRING, format.codecs);
                }
                mediaFormat.setFeatureEnabled(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback, tunneling);
                // getCapabilitiesForType throws IllegalArgumentException when the named codec
                // doesn't handle this MIME type.
                return info.getCapabilitiesForType(mimeType).isFormatSupported(mediaFormat);
            }
        }
        // No codec of that name on the device gives false.
        return false;
    }
}
