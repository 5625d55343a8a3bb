package encoding

import java.io.IOException
import java.io.Writer
import org.json.JSONArray
import org.json.JSONObject

class EncoderError(message: String) : IOException(message)

/** Writes a payload of maps and lists as JSON, then flushes the writer. */
class JsonEncoder {
  fun encode(payload: Any?, writer: Writer) {
    val json = JSONObject.wrap(payload)
    if (json !is JSONObject && json !is JSONArray) {
      throw EncoderError("Couldn't find encoder for type " + payload?.javaClass?.name)
    }
    writer.write(json.toString())
    writer.flush()
  }
}
