package bundles

import docs.BundleProgress
import local.LocalStore
import model.DocRecord
import model.SnapshotTime
import org.json.JSONArray
import org.json.JSONObject
import sync.QueryData
import java.io.InputStream

/** One element of a bundle. */
interface BundleElement

class BundleMetadata(
  @JvmField val id: String,
  @JvmField val createTime: SnapshotTime,
  @JvmField val totalDocuments: Int,
  @JvmField val totalBytes: Long,
) : BundleElement

class BundledQuery(@JvmField val target: QueryData, @JvmField val limitType: String?)

class NamedQueryRef(@JvmField val name: String, @JvmField val bundledQuery: BundledQuery) : BundleElement

class DocumentMetadata(@JvmField val key: String, @JvmField val readTime: SnapshotTime, @JvmField val exists: Boolean) :
  BundleElement

class BundledDocument(@JvmField val doc: DocRecord) : BundleElement

/**
 * Reads a bundle: elements, each a decimal byte length followed by that many bytes of JSON, one of
 * {"metadata": {id, createTime, totalDocuments, totalBytes}},
 * {"namedQuery": {name, bundledQuery: {path, collectionGroup, filters, orderBy, limit, limitType, startAt, endAt}}},
 * {"documentMetadata": {name, readTime, exists}} or {"document": {name, fields, updateTime}}; times are in microseconds.
 */
class BundleReader(@JvmField val source: InputStream) {
  @JvmField var metadata: BundleMetadata? = null
  @JvmField var bytesRead = 0L

  fun fail(message: String): Nothing = throw IllegalArgumentException("Invalid bundle: $message")

  /** The next element, or null at the end of the bundle. */
  fun readNextElement(): BundleElement? {
    var c = source.read()
    if (c == -1) return null
    val digits = StringBuilder()
    while (c in '0'.code..'9'.code) {
      digits.append(c.toChar())
      c = source.read()
    }
    if (digits.isEmpty() || c != '{'.code) fail("an element must be a length followed by a JSON object")
    val bytes = ByteArray(digits.toString().toInt())
    bytes[0] = c.toByte()
    var read = 1
    while (read < bytes.size) {
      val n = source.read(bytes, read, bytes.size - read)
      if (n < 0) fail("the bundle ends inside an element")
      read += n
    }
    bytesRead += digits.length + bytes.size
    val json = JSONObject(String(bytes, Charsets.UTF_8))
    json.optJSONObject("metadata")?.let {
      return BundleMetadata(it.getString("id"), SnapshotTime(it.getLong("createTime")), it.getInt("totalDocuments"), it.getLong("totalBytes"))
    }
    json.optJSONObject("namedQuery")?.let {
      val q = it.getJSONObject("bundledQuery")
      val target = QueryData(
        q.optString("path", null), q.optString("collectionGroup", null), plain(q.optJSONArray("filters") ?: JSONArray()) as List<Any?>,
        plain(q.optJSONArray("orderBy") ?: JSONArray()) as List<Any?>, q.optInt("limit", -1), plain(q.opt("startAt")), plain(q.opt("endAt")),
      )
      return NamedQueryRef(it.getString("name"), BundledQuery(target, q.optString("limitType", null)))
    }
    json.optJSONObject("documentMetadata")?.let {
      return DocumentMetadata(it.getString("name"), SnapshotTime(it.getLong("readTime")), it.getBoolean("exists"))
    }
    val it = json.optJSONObject("document") ?: fail("unknown element $json")
    val doc = DocRecord(it.getString("name"))
    doc.state = DocRecord.FOUND
    doc.version = SnapshotTime(it.getLong("updateTime"))
    @Suppress("UNCHECKED_CAST")
    doc.data = plain(it.optJSONObject("fields") ?: JSONObject()) as MutableMap<String, Any?>
    return BundledDocument(doc)
  }

  private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> value.keys().asSequence().associateWithTo(HashMap()) { plain(value.get(it)) }
    is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
    JSONObject.NULL -> null
    else -> value
  }
}

/** Collects a bundle's documents and named queries, then saves them to the local store. */
class BundleLoader(private val store: LocalStore, private val metadata: BundleMetadata) {
  private val queries = ArrayList<NamedQueryRef>()
  private val readTimes = HashMap<String, SnapshotTime>()
  private val documents = HashMap<String, DocRecord>()
  private var bytesLoaded = 0L

  /** Progress when the element added a document, else null. */
  fun addElement(element: BundleElement, byteSize: Long): BundleProgress? {
    bytesLoaded += byteSize
    val before = documents.size
    when (element) {
      is NamedQueryRef -> queries.add(element)
      is DocumentMetadata -> {
        readTimes[element.key] = element.readTime
        if (!element.exists) {
          documents[element.key] = DocRecord.missingFor(element.key).also { it.version = element.readTime; it.readTime = element.readTime }
        }
      }
      is BundledDocument -> documents[element.doc.key] = element.doc.also { it.readTime = readTimes[it.key] ?: it.version }
    }
    if (documents.size == before) return null
    return BundleProgress(documents.size, metadata.totalDocuments, bytesLoaded, metadata.totalBytes, null, 2)
  }

  /** Saves the documents and queries; returns the changed documents' local views. */
  fun applyChanges(): Map<String, model.DocRecord> {
    for (query in queries) store.namedQueries[query.name] = query
    return store.applyBundledDocuments(documents)
  }
}
