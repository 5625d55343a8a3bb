package captions

/** The captions showing at one time. */
class CaptionGroup(@JvmField val cues: List<caption.Caption>, @JvmField val presentationTimeUs: Long)
