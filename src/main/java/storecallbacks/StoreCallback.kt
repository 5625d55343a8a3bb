package storecallbacks

import android.database.Cursor
import eventstore.EventStore
import eventstore.StoreFunction
import metricsbuild.MetricsBuilder

/** Kind 3 tallies the rows (log source, reason, count) by source into [counts] and builds the report for the window since the last upload. */
class StoreCallback(private val store: EventStore, private val counts: HashMap<Any?, Any?>, private val builder: MetricsBuilder, kind: Int) : StoreFunction {
  override fun apply(value: Any?): Any? {
    val cursor = value as Cursor
    while (cursor.moveToNext()) {
      @Suppress("UNCHECKED_CAST")
      val bySource = counts.getOrPut(cursor.getString(0)) { LinkedHashMap<Int, Long>() } as MutableMap<Int, Long>
      bySource[cursor.getInt(1)] = cursor.getLong(2)
    }
    for ((source, bySource) in counts) {
      @Suppress("UNCHECKED_CAST")
      builder.addSource(source as String, bySource as Map<Int, Long>)
    }
    val start = store.getDb().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state", null).use { if (it.moveToFirst()) it.getLong(0) else 0L }
    return builder.build(start, store.wallClock.getTime())
  }
}
