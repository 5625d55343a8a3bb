package core

import model.Doc
import model.SnapshotTime

/** The query a named query resolves to. */
typealias QueryCore = sync.QueryResult

/** The documents a query's view holds at one moment. */
class SnapshotView(@JvmField val documents: List<Doc>)

/** A transaction: the version of each document it has read (NONE for a missing one). */
class TransactionCore {
  @JvmField val readVersions = HashMap<Any?, SnapshotTime>()
}
