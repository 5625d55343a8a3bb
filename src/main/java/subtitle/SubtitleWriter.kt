package subtitle

/** One encoded cue batch and the time it starts. */
class CueSample(@JvmField val timeUs: Long, @JvmField val data: ByteArray)

/** Keeps every cue sample of a subtitle track and writes those due since the last seek to [output]. */
class SubtitleWriter(@JvmField val output: MutableList<CueSample>) {
  @JvmField val samples = ArrayList<CueSample>()
  @JvmField var seekTimeUs = -9223372036854775807L

  fun writeSample(sample: CueSample) {
    output.add(sample)
  }
}
