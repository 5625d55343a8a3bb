package mediautil

import android.os.Bundle
import android.os.Parcel
import app.dispatch.DispatchHandler

typealias ListenerEvent = util.ListenerEvent

object CueCodec {
  /** The cues, each as its Bundle, and their duration, marshalled into the bytes of one sample. */
  @JvmStatic
  fun encode(cues: List<caption.Caption>, durationUs: Long): ByteArray {
    val bundle = Bundle()
    bundle.putParcelableArrayList("c", cues.mapTo(ArrayList()) { DispatchHandler(11).apply(it) as Bundle })
    bundle.putLong("d", durationUs)
    val parcel = Parcel.obtain()
    try {
      parcel.writeBundle(bundle)
      return parcel.marshall()
    } finally {
      parcel.recycle()
    }
  }
}

object MathUtil {
  @JvmStatic
  fun constrain(value: Long, min: Long, max: Long): Long = Math.max(min, Math.min(value, max))
}
