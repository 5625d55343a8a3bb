// Stand-in for the store SDK's entry point: one store instance with its client, its user-data reader and its references.
package com.google.firebase.firestore

import core.StoreClient
import docs.UserDataReader
import store.DocRef

class FirebaseFirestore(@JvmField val client: StoreClient) {
  @JvmField val userDataReader = UserDataReader()

  /** A reference to the document at [path], which must name a document (an even number of segments). */
  fun document(path: String): DocRef {
    require(path.split('/').size % 2 == 0) { "Invalid document path: $path" }
    return DocRef(path, this)
  }

  fun checkOwns(ref: DocRef) {
    require(ref.firestore === this) { "The document reference belongs to another store instance" }
  }
}
