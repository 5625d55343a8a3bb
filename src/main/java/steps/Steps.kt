package steps

import android.database.sqlite.SQLiteDatabase
import eventstore.EventStore
import eventstore.StoreFunction
import transport.TransportRoute

/** Kind 18: the routes that have events waiting. */
class IndexedStep(kind: Int) : StoreFunction {
  override fun apply(value: Any?): Any? {
    val routes = ArrayList<TransportRoute>()
    (value as SQLiteDatabase).rawQuery(
      "SELECT DISTINCT t.backend_name, t.priority FROM transport_contexts t JOIN events e ON e.context_id = t._id", null
    ).use { while (it.moveToNext()) routes.add(TransportRoute(it.getString(0), it.getInt(1))) }
    return routes
  }
}

/** Kind 1 deletes the events older than [time], counting them as dropped for their age (reason 1), and returns how many went. */
class TimedStep(private val store: EventStore, kind: Int, private val time: Long) : StoreFunction {
  override fun apply(value: Any?): Any? {
    val db = value as SQLiteDatabase
    val args = arrayOf(time.toString())
    db.rawQuery("SELECT transport_name, COUNT(*) FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args).use {
      while (it.moveToNext()) store.recordDropped(it.getString(0), 1, it.getLong(1))
    }
    return db.delete("events", "timestamp_ms < ?", args)
  }
}
