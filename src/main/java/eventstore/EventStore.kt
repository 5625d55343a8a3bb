package eventstore

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import clock.TimeSource

class EventStoreConfig(@JvmField val eventCleanUpAge: Long)

/** One metadata row of an event: a name and its value. */
data class MetadataEntry(val name: String?, val value: String?)

interface StoreFunction {
  fun apply(value: Any?): Any?
}

/** The events waiting for upload, by route, and the counts of events dropped, in SQLite ([name] null keeps it in memory). */
class EventStore(context: Context?, name: String?, @JvmField val wallClock: TimeSource, @JvmField val config: EventStoreConfig) {
  private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
      db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)")
      db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)")
      db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))")
      db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
      db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(wallClock.getTime()))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
  }

  fun getDb(): SQLiteDatabase = helper.writableDatabase

  /** Runs [step] on the database in one transaction, rolled back if it throws. */
  fun inTransaction(step: StoreFunction): Any? {
    val db = getDb()
    db.beginTransaction()
    try {
      val result = step.apply(db)
      db.setTransactionSuccessful()
      return result
    } finally {
      db.endTransaction()
    }
  }

  /** Adds [count] to the events of [source] dropped for [reason]. */
  fun recordDropped(source: String, reason: Int, count: Long) {
    val update = getDb().compileStatement("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?")
    update.bindLong(1, count)
    update.bindString(2, source)
    update.bindLong(3, reason.toLong())
    if (update.executeUpdateDelete() == 0) {
      getDb().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?)", arrayOf(source, reason, count))
    }
  }

  companion object {
    @JvmStatic
    fun tryWithCursor(cursor: Cursor, callback: StoreFunction): Any? = cursor.use { callback.apply(it) }
  }
}

/** Kind 0 clears the dropped-event counts once they are reported and starts the next metrics window. */
class StoreStep(private val store: EventStore, kind: Int) : StoreFunction {
  override fun apply(value: Any?): Any? {
    val db = value as SQLiteDatabase
    db.delete("log_event_dropped", null, null)
    db.execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = ?", arrayOf(store.wallClock.getTime()))
    return null
  }
}
