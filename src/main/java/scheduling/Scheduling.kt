package scheduling

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import eventstore.EventStore
import transport.TransportRoute

class Uploader(@JvmField val eventStore: EventStore, @JvmField val workScheduler: WorkScheduler)

class UploadRunner(@JvmField val eventStore: EventStore)

/** Asks the system for the upload of a route's events: an alarm after a back-off that doubles with each attempt. */
class WorkScheduler(private val context: Context) {
  fun schedule(route: TransportRoute, attempt: Int, force: Boolean) {
    val uri = Uri.Builder().scheme("transport").appendQueryParameter("backend", route.backendName)
      .appendQueryParameter("priority", route.priority.toString()).build()
    val intent = Intent("transport.UPLOAD", uri).setPackage(context.packageName).putExtra("attemptNumber", attempt)
    // Unless forced, a route that already has an upload pending keeps it.
    if (!force && PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) != null) {
      return
    }
    val delay = 30000L shl (attempt - 1).coerceIn(0, 10)
    val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
  }
}
