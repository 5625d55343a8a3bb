// Stand-in for the store SDK's entry point: one store instance with its client, its user-data reader and its references.
package com.google.firebase.firestore

import core.StoreClient
import docs.UserDataReader
import store.DocRef

class FirebaseFirestore(@JvmField val k: StoreClient) {
  @JvmField val h = UserDataReader()

  /** A reference to the document at [path], which must name a document (an even number of segments). */
  fun d(path: String): DocRef {
    require(path.split('/').size % 2 == 0) { "Invalid document path: $path" }
    return DocRef(path, this)
  }

  fun j(ref: DocRef) {
    require(ref.firestore === this) { "The document reference belongs to another store instance" }
  }
}
