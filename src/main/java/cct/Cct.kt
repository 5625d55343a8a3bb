package cct

import encoding.JsonEncoder
import java.net.URL

class CctSender(@JvmField val encoder: JsonEncoder, @JvmField val readTimeout: Int)

class SendRequest(@JvmField val url: URL, @JvmField val apiKey: String?, @JvmField val payload: Any?)

/** The server's answer: its status, where it redirects to, and how long to wait before the next request. */
class SendResponse(@JvmField val code: Int, @JvmField val redirect: URL?, @JvmField val nextRequestMillis: Long)
