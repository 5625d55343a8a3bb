package codec;

import java.util.regex.Pattern;

public final class CodecUtil {
    /** Splits a decoder name into its framework prefix, its vendor and the rest. */
    public static final Pattern NAME_PATTERN = Pattern.compile("^(OMX|c2)\\.([^.]+)\\.(.*)$");

    /** The MIME type of the stream a Dolby Vision or Atmos track carries for decoders of its base format, or null. */
    public static String alternativeMimeType(player.TrackFormat format) {
        String codecs = format.codecs == null ? "" : format.codecs;
        if ("video/dolby-vision".equals(format.sampleMimeType)) {
            if (codecs.startsWith("dvav") || codecs.startsWith("dva1")) {
                return "video/avc";
            }
            if (codecs.startsWith("dvhe") || codecs.startsWith("dvh1")) {
                return "video/hevc";
            }
            return codecs.startsWith("dav1") ? "video/av01" : null;
        }
        return "audio/eac3-joc".equals(format.sampleMimeType) ? "audio/eac3" : null;
    }
}
