package shared

/** The server's reply to a commit: the commit time and each write's update time (null for a delete), in microseconds. */
class CommitReply(private val commitTime: Long, private val writeResults: List<Long?>) {
  fun getCommitTime() = commitTime
  fun getWriteResultsCount() = writeResults.size
  fun getWriteResults(index: Int) = writeResults[index]
}
