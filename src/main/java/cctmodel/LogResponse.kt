package cctmodel

import org.json.JSONObject
import java.io.BufferedReader

class LogResponse(@JvmField val nextRequestMillis: Long)

object LogResponseReader {
  /** Reads the server's JSON reply; the wait before the next request may come as a number or a string. */
  @JvmStatic
  fun parse(reader: BufferedReader) = LogResponse(JSONObject(reader.readText()).optLong("nextRequestWaitMillis"))
}
