package extractor

/** A stream of [frameCount] frames at a fixed frame rate. */
class FrameSeeker(@JvmField val framesPerSecond: Long, @JvmField val frameCount: Long)

interface TimestampConverter {
  fun convertTimestamp(timeUs: Long): Long
}
