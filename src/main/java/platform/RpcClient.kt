package platform

import android.os.Bundle
import java.io.IOException

/** Reads a reply from the messaging service: an "error" entry fails the call, else the reply is the response. */
class RpcClient {
  fun extractResponse(reply: Bundle?): Bundle {
    if (reply == null) throw IOException("The messaging service gave no reply")
    reply.getString("error")?.let { throw IOException(it) }
    return reply
  }
}
