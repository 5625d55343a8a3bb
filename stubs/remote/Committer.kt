// Stand-in for the document store's server: it takes the write batches the store sends and commits each one at the current time.
package remote

import app.dispatch2.TaggedCallback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import mutations.Mutation
import shared.CommitReply

class Committer(@JvmField val callProvider: CallProvider) {
  fun commit(mutations: List<Mutation>): Task<Any?> {
    val now = System.currentTimeMillis() * 1000
    val reply = CommitReply(now, mutations.map { if (it.data == null) null else now })
    return Tasks.forResult<Any?>(reply).continueWith(TaggedCallback(this, 8))
  }
}
