package store

import com.google.firebase.firestore.FirebaseFirestore
import core.QueryCore
import core.SnapshotView
import model.Doc

typealias StoreException = FirestoreException
typealias StoreErrorCode = ErrorCode

/** A reference to the document at path [key] in one store instance. */
class DocRef(@JvmField val key: String, @JvmField val firestore: FirebaseFirestore)

/** A document as read: its data (null when missing) and where it came from. */
class DocSnapshot(
  @JvmField val firestore: FirebaseFirestore,
  @JvmField val key: String,
  @JvmField val doc: Doc?,
  @JvmField val fromCache: Boolean,
  @JvmField val hasPendingWrites: Boolean,
)

/** A read made for a caller of one store instance. */
class Lookup(@JvmField val firestore: FirebaseFirestore)

class QueryRef(@JvmField val query: QueryCore, @JvmField val firestore: FirebaseFirestore)

class QueryResult(@JvmField val query: QueryRef, @JvmField val snapshot: SnapshotView?, @JvmField val firestore: FirebaseFirestore)
