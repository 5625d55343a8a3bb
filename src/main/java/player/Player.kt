package player

class TracksInfo(@JvmField val groups: List<TrackGroupInfo>)

class AudioSettings(@JvmField val volume: Float)

class MetadataInfo(@JvmField val title: String?)

class PlaybackSettings(@JvmField val speed: Float)

class DeviceDetails(@JvmField val volume: Int, @JvmField val muted: Boolean)

class VideoDimensions(@JvmField val width: Int, @JvmField val height: Int)

/** A track's format: its MIME type and the codecs string, e.g. "avc1.64001F". */
class TrackFormat(@JvmField val sampleMimeType: String?, @JvmField val codecs: String?)

class TrackGroupInfo(@JvmField val formats: List<TrackFormat>) {
  val length: Int get() = formats.size
}

fun interface KeyEventResponse {
  fun complete(handled: Boolean)
}

/** Hears a player's events; each has a default that does nothing. */
interface PlayerListener : media.PlayerListener {
  fun onTracksChanged(tracks: TracksInfo) {}

  fun onAudioSettingsChanged(audio: AudioSettings) {}

  fun onMetadataChanged(metadata: MetadataInfo) {}

  fun onPlaybackSettingsChanged(playback: PlaybackSettings) {}

  fun onCaptions(captions: captions.CaptionGroup) {}

  fun onDeviceDetailsChanged(device: DeviceDetails) {}

  fun onVideoDimensionsChanged(size: VideoDimensions) {}
}
