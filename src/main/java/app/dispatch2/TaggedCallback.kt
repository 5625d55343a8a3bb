/*
 * Implements more than a dozen single-method callback interfaces in one class, so one object can
 * stand in for many small callbacks. Each method casts `tag` to the type its branch needs and,
 * where it has several behaviours, switches on `index`. The branches cover subtitle cue writing, a
 * gzip JSON upload over HTTP, event-store transactions, auth and App Check listener wiring, a
 * document index backfill, Firestore task continuations, and message-channel handlers that reply
 * with a wrapped result or error. Only `tag` and `index` are held, both fixed at construction, and
 * they must agree with the method being called or the first cast throws `ClassCastException`.
 */
package app.dispatch2

import activity.ActivityOutcome
import activity.ResultCallback
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import appcheck.AppCheckListener
import appcheck.AppCheckSource
import appcheckimpl.AppCheckImpl
import appcheckimpl.DefaultToken
import appcheckimpl.TokenResultImpl
import appcore.AppHandle
import asserts.Check
import authapi.AuthResultCallback
import authapi.FactorAssertion
import authapi.FactorResolver
import authapi.PhoneAssertion
import authapi.PhoneCredential
import authapi.TotpAssertion
import authbridge.AuthHostApi
import authbridge.AuthPlugin
import authbridge.PhoneCodeArgs
import authbridge.TaggedReply
import authbridge.TaskListener
import authinternal.InternalAuth
import authinternal.RefreshController
import authinternal.ResolverImpl
import base.ImmutableSeq
import base.ListBuilder
import base.ResultList
import base.TaskChain
import calls.TaggedCall
import captions.CaptionGroup
import cct.CctSender
import cct.SendRequest
import cct.SendResponse
import cctmodel.LogResponseReader
import channel.MessageHandler
import channel.Reply
import clock.TimeSource
import codec.CodecInfo
import codec.CodecUtil
import codec.ScoreProvider
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageRegistrar
import components.ComponentFactory
import core.QueryCore
import core.ReplySink
import core.SnapshotView
import core.TransactionCore
import deferred.DeferredHandler
import deferred.ValueProvider
import encoding.EncoderError
import errors.ErrorMapper
import eventstore.EventStore
import eventstore.MetadataEntry
import eventstore.StoreFunction
import eventstore.StoreStep
import extractor.FrameSeeker
import extractor.TimestampConverter
import fn.UnaryFunction
import guard.GuardedTask
import installations.InstallationsHelper
import listeners.TokenObserver
import local.BackfillResult
import local.BackfillTask
import local.DocumentsView
import local.IndexTracker
import lookup.KeyResolver
import mediautil.CueCodec
import mediautil.ListenerEvent
import mediautil.MathUtil
import mediautil.ValueConsumer
import metrics.MetricsReport
import metricsbuild.MetricsBuilder
import model.Doc
import model.DocRecord
import model.ScanOffset
import model.SnapshotTime
import mutation.PartialMutation
import mutation.PendingOverlay
import org.json.JSONException
import org.json.JSONObject
import pigeon.PigeonResults
import pigeon.ViewMatcher
import platform.ComponentSource
import platform.RpcClient
import player.AudioSettings
import player.DeviceDetails
import player.KeyEventResponse
import player.MetadataInfo
import player.PlaybackSettings
import player.PlayerListener
import player.TrackFormat
import player.TrackGroupInfo
import player.TracksInfo
import player.VideoDimensions
import remote.Committer
import remote.RemoteSerializer
import request.PendingRequest
import runnables.TaggedRunnable
import scheduling.UploadRunner
import scheduling.Uploader
import scheduling.WorkScheduler
import shared.Checks
import shared.CommitReply
import steps.IndexedStep
import steps.TimedStep
import store.DocRef
import store.DocSnapshot
import store.Lookup
import store.QueryRef
import store.QueryResult
import store.StoreErrorCode
import store.StoreException
import storecallbacks.StoreCallback
import subtitle.CueSample
import subtitle.SubtitleWriter
import subtitle.TimedCues
import suppliers.StringTask
import support.Helpers
import tokenmodel.AppCheckTokenBase
import tokens.AppCheckTokenProvider
import tokens.AuthTokenProvider
import transport.TransportLog
import transport.TransportRoute
import trackselect.EntryFactory
import trackselect.SelectionParams
import trackselect.TrackEntry
import util.ValueSupplier
import webview.ApiRegistrar
import webview.CertificateApi
import webview.CreatedObject
import webview.CustomViewCallbackApi
import webview.GeolocationCallbackApi
import webview.LookupApi
import webview.MessageApi
import webview.ObjectCreationApi
import webview.ObjectCreationApiImpl
import webview.StringObject
import webview.StringObjectApi
import webview.WebSettingsApi
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.util.Collections
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Shared callback whose behaviour is selected by [index]; [tag] holds the object captured for that branch.
 */
class TaggedCallback(tag: Any?, index: Int) :
  ListenerEvent,
  ValueConsumer,
  ScoreProvider,
  EntryFactory,
  TimestampConverter,
  ResultCallback,
  GuardedTask,
  StoreFunction,
  SuccessContinuation<Any?, Any?>,
  ComponentFactory,
  Continuation<Any?, Any?>,
  DeferredHandler,
  ValueSupplier,
  Reply,
  MessageHandler,
  ViewMatcher
{
  // Each overridden method has its own numbering, so the same value means different things in
  // different methods: 20 sends an HTTP request in `apply` but hides a custom view in
  // `handleMethodCall`. Any value a method does not list falls through to that method's `else`
  // branch.
  @JvmField
  val index: Int = index

  // The object captured for the chosen branch. Its casts are unchecked until the method runs, so a
  // wrong type only fails at call time.
  @JvmField
  val tag: Any? = tag

  // Ignores `index`. The tag must be a `UnaryFunction`, and the outcome is passed on after casting
  // it to `ActivityOutcome`.
  override fun onResult(outcome: Any?) {
    val callback = this.tag as UnaryFunction
    callback.invoke(outcome as ActivityOutcome)
  }

  // Index 9 fails a pending request with the captured error, and 15 encodes and records a cue
  // sample. Any other index appends the cues object to a `ListBuilder`.
  override fun accept(t: Any?) {
    when (index) {
      9 -> {
        // The captured `Throwable` is cast again to `Exception` before use, so an `Error` held
        // here fails that cast.
        val error = tag as Throwable
        (t as PendingRequest).fail(error as Exception)
      }
      15 -> {
        val vTask = tag as SubtitleWriter
        val task = t as TimedCues
        val sn = task.timeUs
        // The cues are encoded together with their duration, and the cue's own start time becomes
        // the sample time.
        val s = CueCodec.encode(task.cues, task.durationUs)
        val c = CueSample(sn, s)
        // Every sample is kept in the writer's list, whether or not it is written now.
        vTask.samples.add(c)
        val r = vTask.seekTimeUs
        // -9223372036854775807L marks an unset seek time
        if (r == -9223372036854775807L || task.timeUs >= r) {
          // Only samples at or after the seek point are written. With a seek time of 5 000 000 µs,
          // a cue at 4 000 000 µs is stored but not written, and one at 5 000 000 µs is written.
          vTask.writeSample(c)
        }
      }
      else -> {
        (tag as ListBuilder).add(t as TimedCues)
      }
    }
  }

  // Index 20 uploads a request and turns the HTTP outcome into a `SendResponse`. Any other index
  // folds the rows of a cursor into a map of sets and returns null.
  override fun apply(value: Any?): Any? {
    when (index) {
      20 -> {
        val params = tag as CctSender
        val request = value as SendRequest

        val url: URL = request.url
        val logTag = TransportLog.tagFor("CctTransportBackend")
        if (Log.isLoggable(logTag, Log.INFO)) {
          Log.i(logTag, String.format("Making request to: %s", url))
        }

        // The connect timeout is fixed at 30 s while the read timeout comes from the sender.
        // Redirects are not followed, so a 301, 302 or 307 comes back to the caller with its
        // `Location` header.
        val connection = request.url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = params.readTimeout
        connection.doOutput = true
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"))
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        val apiKey: String? = request.apiKey
        if (apiKey != null) {
          connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        // Only the upload of the gzipped payload maps failures to a 500/400 response
        try {
          // The payload is encoded through a gzip stream into the connection body. The nested
          // `use` blocks close the gzip stream first, which writes its trailer, and then the
          // output stream.
          connection.outputStream.use { outputStream ->
            GZIPOutputStream(outputStream).use { stream ->
              params.encoder.encode(request.payload, BufferedWriter(OutputStreamWriter(stream)))
            }
          }
        } catch (e: ConnectException) {
          TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
          // Connection failures map to 500 and encoding or other I/O failures map to 400, each
          // with no URL and a zero delay. `ConnectException` and `UnknownHostException` are
          // subclasses of `IOException`, so their catches must stay ahead of the `IOException`
          // catch or they would be reported as 400.
          return SendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
          TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
          return SendResponse(500, null, 0L)
        } catch (e: EncoderError) {
          TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
          return SendResponse(400, null, 0L)
        } catch (e: IOException) {
          TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
          return SendResponse(400, null, 0L)
        }

        // Reading the status code happens outside the try above, so an `IOException` here
        // propagates to the caller instead of being mapped to a code.
        val response: Int = connection.responseCode
        val statusTag = TransportLog.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
          Log.i(statusTag, String.format("Status Code: %d", response))
        }

        TransportLog.logValue(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        TransportLog.logValue(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // Redirect codes skip the body and go to the final return. Any other code except 200
        // returns with no URL and a zero delay.
        if (response != 302 && response != 301 && response != 307) {
          if (response != 200) {
            return SendResponse(response, null, 0L)
          }
          return connection.inputStream.use { inputStream ->
            val rawStream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
              GZIPInputStream(inputStream)
            } else {
              inputStream
            }
            rawStream.use {
              // The server's requested wait before the next upload is parsed from the JSON body
              // and returned with the 200 status.
              val nextRequestMillis = LogResponseReader.parse(BufferedReader(InputStreamReader(it))).nextRequestMillis
              SendResponse(response, null, nextRequestMillis)
            }
          }
        }
        return SendResponse(response, URL(connection.getHeaderField("Location")), 0L)
      }
      else -> {
        // Column 0 is the key, and columns 1 and 2 form a `MetadataEntry`. For example, rows
        // (7,a,b), (7,c,d) and (9,e,f) give key 7 a set built from two entries and key 9 a set
        // with one.
        @Suppress("UNCHECKED_CAST")
        val cacheTable = tag as MutableMap<Long, MutableSet<Any?>>
        val row: Cursor = value as Cursor

        while (row.moveToNext()) {
          val key: Long = row.getLong(0)
          var e = cacheTable[key]
          // A set is created the first time a key appears and reused for its later rows. Keys
          // already in the map keep their existing entries.
          if (e == null) {
            e = HashSet()
            cacheTable[key] = e
          }

          e.add(MetadataEntry(row.getString(1), row.getString(2)))
        }

        return null
      }
    }
  }

  // Returns true when the view is an instance of any listed class, and false for an empty array.
  override fun matchesViewClass(view: View): Boolean {
    @Suppress("UNCHECKED_CAST")
    val cl = tag as Array<Class<*>>
    return cl.any { c: Class<*> -> c.isInstance(view) }
  }

  // Index 0 or 1 returns the captured object unchanged. Other indexes build the service through
  // `StorageRegistrar.storage` using the given source.
  override fun createService(clazz: ComponentSource): Any? {
    return when (index) {
      0, 1 -> {
        tag
      }
      else -> {
        StorageRegistrar.storage(tag as StorageRegistrar, clazz)
      }
    }
  }

  override fun runDatabaseTask(): Any? {
    when (index) {
      21 -> {
        val dbUtil = tag as EventStore
        // The cutoff is the current clock time minus the clean-up age, e.g. 1 000 000 − 600 000 =
        // 400 000. That value goes to the step run inside a transaction, and the step's `Int`
        // result is returned.
        val cutoff = (dbUtil.wallClock as TimeSource).getTime() - dbUtil.config.eventCleanUpAge
        return dbUtil.inTransaction(TimedStep(dbUtil, 1, cutoff)) as Int
      }
      22 -> {
        // Runs `StoreStep(impl, 0)` in a transaction on the runner's event store and discards its
        // result.
        val impl = (tag as UploadRunner).eventStore as EventStore
        impl.inTransaction(StoreStep(impl, 0))
        return null
      }
      23 -> {
        val myClassPrefix = tag as EventStore
        val output = MetricsBuilder(9)
        val value = HashMap<Any?, Any?>()
        val db: SQLiteDatabase = myClassPrefix.getDb()
        // The transaction is managed by hand. It is marked successful only after the report is
        // built, and `endTransaction` in `finally` rolls it back on any exception.
        db.beginTransaction()

        val response: MetricsReport = try {
          val cursor: Cursor = db.rawQuery(
            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
            emptyArray<String>()
          )
          // The callback shares the map and the builder created above, and `tryWithCursor` hands
          // it the cursor over the dropped-event rows.
          val databaseQuery = StoreCallback(myClassPrefix, value, output, 3)
          val report = EventStore.tryWithCursor(cursor, databaseQuery) as MetricsReport
          db.setTransactionSuccessful()
          report
        } finally {
          db.endTransaction()
        }

        return response
      }
      else -> {
        val container = tag as Uploader
        val metaDataDbUtil = container.eventStore as EventStore
        @Suppress("UNCHECKED_CAST")
        val aEvents = metaDataDbUtil.inTransaction(IndexedStep(18)) as Iterable<TransportRoute>
        for (route in aEvents) {
          (container.workScheduler as WorkScheduler).schedule(route, 1, false)
        }
        return null
      }
    }
  }

  // Scores a codec 1 when its MIME type matches the format's sample MIME type or its alternative
  // MIME type and it supports the format with the second argument false. Every other case scores
  // 0.
  override fun getCodecSupport(p0: Any?): Int {
    val key = tag as TrackFormat
    val target = p0 as CodecInfo

    if ((target.mimeType == key.sampleMimeType || target.mimeType == CodecUtil.alternativeMimeType(key)) && target.isFormatSupported(key, false)) {
      return 1
    } else {
      return 0
    }
  }

  override fun onAuthStateChanged(provider: ValueProvider) {
    when (index) {
      4 -> {
        val authenticator = tag as AppCheckTokenProvider
        // Both the provider swap and the listener registration happen under the token provider's
        // lock. A null source leaves `appCheck` null and registers nothing.
        synchronized (authenticator) {
          val user = provider.get() as AppCheckSource?
          authenticator.appCheck = user
          if (user != null) {
            (user as AppCheckImpl).addTokenListener(authenticator.tokenListener)
          }
        }
      }
      else -> {
        val user9 = tag as AuthTokenProvider
        synchronized (user9) {
          // The new internal auth is stored and `updateUser` runs before the cast below, which
          // needs it to be a non-null `FirebaseAuth`.
          user9.internalAuth = provider.get() as InternalAuth?
          user9.updateUser()
          val authenticator = user9.internalAuth as FirebaseAuth
          val user11 = user9.idTokenListener

          // The ID-token listener must be non-null before it joins the auth object's listener
          // list.
          Checks.checkNotNull(user11)
          val listeners = authenticator.listeners
          listeners.add(user11)
          // The refresh controller is created at most once, under the auth object's lock. It is
          // then told the list size after the add, so three listeners give
          // `updateListenerCount(3)`.
          val refresher = synchronized (authenticator) {
            if (authenticator.refresher == null) {
              val app = authenticator.app
              Checks.checkNotNull(app)
              authenticator.refresher = RefreshController(app)
            }
            authenticator.refresher
          }
          refresher.updateListenerCount(listeners.size)
        }
      }
    }
  }

  // Builds one entry per track in the group and pairs track i with `supportFlags[i]`. The array
  // therefore needs at least `group.length` elements.
  override fun createEntries(rendererIndex: Int, group: TrackGroupInfo, supportFlags: IntArray): ResultList {
    val params = tag as SelectionParams
    val builder = ImmutableSeq.builder()
    for (trackIndex in 0 until group.length) {
      builder.add(
        TrackEntry(
          rendererIndex,
          group,
          trackIndex,
          params,
          supportFlags[trackIndex]
        )
      )
    }
    return builder.build()
  }

  // Backfills index entries one collection group at a time until the document budget is spent, the
  // tracker offers no group, or it offers one already handled in this run. It returns how many
  // documents were processed.
  override fun get(): Any? {
    val backfiller = tag as BackfillTask
    val managerSupplier = backfiller.indexManagerSupplier
    val indexManager = managerSupplier.get() as IndexTracker
    val processedGroups = HashSet<String>()
    val limit = backfiller.maxDocumentsToProcess
    var remaining = limit
    while (remaining > 0) {
      val collectionGroup = indexManager.nextCollectionGroupToUpdate()
      // The `processedGroups` set stops the loop when the tracker hands back a group again, even
      // if budget remains.
      if (collectionGroup == null || processedGroups.contains(collectionGroup)) {
        break
      }
      Helpers.log(1, "IndexBackfiller", "Processing collection: %s", collectionGroup)
      val groupIndexManager = managerSupplier.get() as IndexTracker
      val documentsView = backfiller.documentsViewSupplier.get() as DocumentsView
      // Each group resumes from its stored minimum offset, which holds a read time, a document key
      // and the largest batch id already seen.
      val offset = groupIndexManager.getMinOffset(collectionGroup)
      val matchingDocuments0 = documentsView.remoteDocuments.getAll(collectionGroup, offset, remaining)
      // Overlays are fetched only when the remote documents left room in the budget, and only from
      // batches after the offset's batch id. With 50 remaining and 30 documents fetched, at most
      // 20 overlays are requested.
      val matchingDocuments2 = if (remaining - matchingDocuments0.size > 0) {
        val batchId = offset.largestBatchId
        val count = remaining - matchingDocuments0.size
        documentsView.overlays.getOverlays(batchId, count, collectionGroup)
      } else {
        HashMap<Any?, Any?>()
      }
      var maxBatchId = -1
      for (entry in matchingDocuments2.values) {
        val overlay = entry as PendingOverlay
        // An overlay whose key was not fetched adds its document. A partial mutation needs the
        // stored remote document as its base, and any other mutation uses a missing-document
        // record.
        if (!matchingDocuments0.containsKey(overlay.mutation.key)) {
          val mutation = overlay.mutation
          val documentKey = mutation.key
          matchingDocuments0[documentKey] =
            if (mutation is PartialMutation) documentsView.remoteDocuments.get(documentKey) else DocRecord.missingFor(documentKey)
        }
        // Tracks the largest overlay batch id, which stays −1 when there are no overlays.
        maxBatchId = Math.max(maxBatchId, overlay.largestBatchId)
      }
      documentsView.populateOverlays(matchingDocuments2, matchingDocuments0.keys)
      val result = BackfillResult.of(
        maxBatchId,
        documentsView.computeViews(matchingDocuments0, matchingDocuments2, Collections.emptySet<Any?>())
      )
      val documents = result.documents
      groupIndexManager.updateIndexEntries(documents)
      val iterator = documents.iterator()
      // The new offset starts at the old one and only moves to a later document offset, so it
      // never moves backward.
      var latestOffset = offset
      while (iterator.hasNext()) {
        val candidate = ScanOffset.fromDocument((iterator.next() as Map.Entry<*, *>).value as Doc)
        if (candidate.compareWith(latestOffset) > 0) {
          latestOffset = candidate
        }
      }
      // The batch id keeps the larger of the overlay batch id and the old one, so an empty overlay
      // result (−1) leaves it unchanged.
      val newOffset = ScanOffset(
        latestOffset.readTime,
        latestOffset.documentKey,
        Math.max(result.batchId, offset.largestBatchId)
      )
      Helpers.log(1, "IndexBackfiller", "Updating offset: %s", newOffset)
      groupIndexManager.updateCollectionGroup(collectionGroup, newOffset)
      // Only the documents written for this group are charged to the budget.
      remaining -= documents.size()
      processedGroups.add(collectionGroup)
    }
    // For example, a limit of 100 with groups of 30 and 45 documents returns 75.
    return limit - remaining
  }

  override fun convertTimestamp(timeUs: Long): Long {
    val seeker = tag as FrameSeeker
    // Converts microseconds to a frame index, clamped to the valid frames. 2.5 s at 30 fps gives
    // 75, which becomes 59 when there are only 60 frames, and a negative time gives 0.
    val scaledTimestampLimit = MathUtil.constrain(timeUs * seeker.framesPerSecond / 1000000L, 0L, seeker.frameCount - 1L)
    return scaledTimestampLimit
  }

  // Delivers one listener event chosen by index, with `tag` as the payload. Index 3 reads metadata
  // from the player at delivery time instead of using a captured value, and any index above 6
  // reports video dimensions.
  override fun invoke(p1: Any?) {
    when (index) {
      0 -> {
        val tracks = tag as TracksInfo
        (p1 as PlayerListener).onTracksChanged(tracks)
      }
      1 -> {
        val audio = tag as AudioSettings
        (p1 as PlayerListener).onAudioSettingsChanged(audio)
      }
      2 -> {
        val metadata = tag as MetadataInfo
        (p1 as PlayerListener).onMetadataChanged(metadata)
      }
      3 -> {
        val holder = tag as PlayerHolder
        (p1 as PlayerListener).onMetadataChanged(holder.player.metadata)
      }
      4 -> {
        val playback = tag as PlaybackSettings
        (p1 as PlayerListener).onPlaybackSettingsChanged(playback)
      }
      5 -> {
        val captions = tag as CaptionGroup
        (p1 as PlayerListener).onCaptions(captions)
      }
      6 -> {
        val device = tag as DeviceDetails
        (p1 as PlayerListener).onDeviceDetailsChanged(device)
      }
      else -> {
        val size = tag as VideoDimensions
        (p1 as PlayerListener).onVideoDimensionsChanged(size)
      }
    }
  }

  // The tag is another `TaggedCallback` whose own tag is the pending key-event response. The
  // response is completed exactly once, with false when the result is null or its `handled` field
  // cannot be read.
  override fun onKeyEventHandled(result: Any?) {
    val reply = tag as TaggedCallback
    var handled = false

    if (result != null) {
      try {
        val resultMap = result as JSONObject
        handled = resultMap.getBoolean("handled")
      } catch (e: JSONException) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
      }
    }

    (reply.tag as KeyEventResponse).complete(handled)
  }

  override fun then(p0: Any?): Task<Any?> {
    when (index) {
      28 -> {
        val helper = tag as InstallationsHelper
        // Wraps the string in a `StringTask` and runs a `TaggedCall` on the helper's executor. The
        // returned task completes with the call's result.
        val ds = p0 as String?
        val ws = StringTask(ds, 1)

        val actionOnResult = TaggedCall(
          1,
          helper,
          ws,
        )

        @Suppress("UNCHECKED_CAST")
        return Tasks.call(helper.executor, actionOnResult) as Task<Any?>
      }
      else -> {
        val appCheck = tag as AppCheckImpl
        val token = p0 as AppCheckTokenBase
        // Background work with the new token is queued before the cached token is replaced
        // synchronously on this thread.
        appCheck.backgroundExecutor.execute(TaggedRunnable(7, appCheck, token))
        appCheck.cachedToken = token
        val refresher = appCheck.refresher
        // Tokens of other types are parsed from their raw string to get their receive time and
        // lifetime.
        val defaultToken: DefaultToken = if (token is DefaultToken) {
          token
        } else {
          DefaultToken.parse(token.getToken())
        }
        // Refresh halfway through the token lifetime plus five minutes, but at least a minute before expiry
        refresher.refreshAt = defaultToken.receivedAt + (defaultToken.expiresIn * 0.5).toLong() + 300000L
        // With `receivedAt` 0 and `expiresIn` 400 000, the first value is 200 000 + 300 000 = 500
        // 000. If `expirationTime()` is 400 000, the refresh moves to 340 000.
        if (refresher.refreshAt > defaultToken.expirationTime()) {
          refresher.refreshAt = defaultToken.expirationTime() - 60000L
        }
        if (refresher.shouldRefresh()) {
          val timer = refresher.timer
          val refreshAt = refresher.refreshAt
          // The timer delay is relative to now and is only set when the refresher reports that a
          // refresh is due.
          timer.scheduleIn(refreshAt - System.currentTimeMillis())
        }
        @Suppress("UNCHECKED_CAST")
        for (observer in appCheck.tokenObservers as ArrayList<TokenObserver>) {
          val map = HashMap<Any?, Any?>()
          map["token"] = token.getToken()
          observer.sink.send(map)
        }
        val tokenResult = TokenResultImpl.from(token)
        @Suppress("UNCHECKED_CAST")
        for (listener in appCheck.tokenListeners as ArrayList<AppCheckListener>) {
          listener.onTokenChanged(tokenResult)
        }
        // The continuation's task is already complete, holding the same token.
        return Tasks.forResult<Any?>(token)
      }
    }
  }

  override fun then(p0: Task<Any?>): Any? {
    when (index) {
      0 -> {
        val getter = tag as DocRef
        // A null result gives a snapshot with no document and no pending writes. The fourth
        // argument is true on this path and false on the lookup path below.
        val doc = p0.result as Doc?
        val hasPendingWrites = doc != null && (doc as DocRecord).hasPendingWrites()
        return DocSnapshot(getter.firestore, getter.key, doc, true, hasPendingWrites)
      }
      1 -> {
        val db = tag as FirebaseFirestore
        // A null query result gives null instead of a `QueryRef`.
        val query = p0.result as QueryCore?
        return if (query != null) QueryRef(query, db) else null
      }
      2 -> {
        val doc = tag as QueryRef
        val db = doc.firestore
        return QueryResult(QueryRef(doc.query, db), p0.result as SnapshotView?, db)
      }
      3 -> {
        val tDocLookup = tag as Lookup
        // A failed lookup rethrows its exception. A successful one must return exactly one
        // document, which is either found or marked as missing.
        if (!p0.isSuccessful) {
          throw p0.exception!!
        }
        val docs = p0.result as List<*>
        if (docs.size != 1) {
          throw Check.fail("Mismatch in docs returned from document lookup.")
        }
        val document = docs[0] as DocRecord
        val db = tDocLookup.firestore
        if (document.isFoundDocument()) {
          return DocSnapshot(db, document.key, document, false, false)
        }
        if (!document.isNoDocument()) {
          throw Check.fail(
            "BatchGetDocumentsRequest returned unexpected document type: " + DocRecord::class.java.canonicalName
          )
        }
        return DocSnapshot(db, document.key, null, false, false)
      }
      6 -> {
        val transaction = tag as TransactionCore
        // Only a successful read records versions, and the task itself is returned, so a failure
        // passes on unchanged. A missing document records `SnapshotTime.NONE`.
        if (p0.isSuccessful) {
          for (entry in p0.result as List<*>) {
            val document = entry as DocRecord
            val version: SnapshotTime = if (document.isFoundDocument()) {
              document.version
            } else {
              if (!document.isNoDocument()) {
                throw Check.fail("Unexpected document type in transaction: $document")
              }
              SnapshotTime.NONE
            }
            val readVersions = transaction.readVersions
            val documentKey = document.key
            // A second read of a key with the same version is skipped. A different version aborts
            // the transaction with `ABORTED`.
            if (readVersions.containsKey(documentKey)) {
              if ((readVersions[documentKey] as SnapshotTime) != version) {
                throw StoreException(
                  "Document version changed between two reads.",
                  StoreErrorCode.ABORTED
                )
              }
              continue
            }
            readVersions[documentKey] = version
          }
        }
        return p0
      }
      8 -> {
        val committer = tag as Committer
        if (!p0.isSuccessful) {
          // An `UNAUTHENTICATED` failure invalidates both the auth token and the App Check token
          // before the exception is rethrown.
          if (p0.exception is StoreException && (p0.exception as StoreException).code == StoreErrorCode.UNAUTHENTICATED) {
            val providers = committer.callProvider
            providers.authProvider.invalidateToken()
            providers.appCheckProvider.invalidateToken()
          }
          throw p0.exception!!
        }

        val result = p0.result as CommitReply
        // Every write result is decoded with the same commit version, and their order is kept.
        val commitVersion = RemoteSerializer.decodeVersion(result.getCommitTime())
        val len = result.getWriteResultsCount()
        var i = 0
        val items = ArrayList<Any?>(len)
        while (i < len) {
          items.add(RemoteSerializer.decodeWriteResult(result.getWriteResults(i), commitVersion))
          i += 1
        }
        return items
      }
      else -> {
        val rpc = tag as RpcClient
        // `getResult(IOException::class.java)` rethrows an `IOException` failure directly instead
        // of wrapping it, and the bundle may be null.
        return rpc.extractResponse(p0.getResult(IOException::class.java) as Bundle?)
      }
    }
  }

  // Each channel handler reads its arguments by position, runs one action, and replies with either
  // the wrapped result or the wrapped error. Index 14 instead replies later through a
  // `TaggedReply`, once the sign-in task completes.
  override fun handleMethodCall(methodCall: Any?, result: ReplySink) {
    when (index) {
      14 -> {
        val hostApi = tag as AuthHostApi
        val list = ArrayList<Any?>()
        val args = methodCall as ArrayList<*>
        val appName = args[0] as String?
        val phoneArgs = args[1] as PhoneCodeArgs?
        val assertionId = args[2] as String?
        val reply = TaggedReply(list, result, 7)
        // Resolvers are looked up by app name, and an unknown name produces an error reply without
        // starting any task.
        val resolver = AuthPlugin.resolvers.get(appName) as FactorResolver?
        if (resolver == null) {
          reply.error(ErrorMapper.toPluginError(Exception("Resolver not found")))
        } else {
          // Phone code arguments take precedence, and the stored assertion id is used only when
          // they are null.
          val assertion: FactorAssertion? = if (phoneArgs != null) {
            val credential = PhoneCredential.fromCode(phoneArgs.verificationId, phoneArgs.code)
            PhoneAssertion(credential)
          } else {
            AuthPlugin.assertions.get(assertionId) as FactorAssertion?
          }
          val resolverImpl = resolver as ResolverImpl
          val instance = FirebaseAuth.getInstance(AppHandle.getInstance(resolverImpl.appName))
          val factorInfo = resolverImpl.factorInfo
          // These checks throw from the handler itself rather than sending an error reply.
          Checks.checkNotNull(assertion)
          val session = resolverImpl.session
          Checks.checkNotNull(session)
          // Phone assertions and TOTP assertions call the backend with the same arguments, except
          // that the TOTP call also passes the tenant id. Any other assertion type throws
          // `IllegalArgumentException`.
          val task = if (assertion is PhoneAssertion) {
            val api = instance.backend
            val app = instance.app
            val sessionId = session.sessionId
            Checks.checkNotEmpty(sessionId)
            api.zza(app, factorInfo, assertion, sessionId, AuthResultCallback(instance))
          } else {
            if (assertion !is TotpAssertion) {
              throw IllegalArgumentException("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.")
            }
            val api = instance.backend
            val app = instance.app
            val sessionId = session.sessionId
            Checks.checkNotEmpty(sessionId)
            api.zza(app, factorInfo, assertion, sessionId, instance.tenantId, AuthResultCallback(instance))
          }
          // The sign-in task is continued through `TaskChain(resolverImpl, 4)`, and its completion
          // is reported to the reply by `TaskListener`.
          task.continueWithTask(TaskChain(resolverImpl, 4)).addOnCompleteListener(TaskListener(reply, 16))
        }
      }

      18 -> {
        val callbackToSync = tag as MessageApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val targetArg = args[0] as Message

        val list = try {
          // Sends the message to its target handler and replies with a wrapped null on success.
          targetArg.sendToTarget()
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      19 -> {
        val callbackToSync = tag as CertificateApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val arg = args[0] as Certificate

        val list = try {
          // An encoding failure is rethrown as `RuntimeException`, which the outer catch turns
          // into an error reply.
          val encoded: ByteArray = try {
            arg.encoded
          } catch (e: CertificateEncodingException) {
            throw RuntimeException(e)
          }
          PigeonResults.wrap(encoded)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      20 -> {
        val callbackToSync = tag as CustomViewCallbackApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val callback = args[0] as WebChromeClient.CustomViewCallback

        val list = try {
          callback.onCustomViewHidden()
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      21 -> {
        val callbackToSync = tag as ObjectCreationApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val pathIdArg = args[0] as Long

        val list = try {
          val manager = ((callbackToSync as ObjectCreationApiImpl).registrar as ApiRegistrar).instanceManager
          val impl = callbackToSync as ObjectCreationApiImpl
          // Registers a new object built from the creation API under the given instance id.
          manager.addInstance(CreatedObject(impl), pathIdArg)
          PigeonResults.wrap(null)
        } catch (error: Throwable) {
          Helpers.wrapError(error)
        }
        result.reply(list)
      }

      22 -> {
        val callbackToSync = tag as GeolocationCallbackApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val callback = args[0] as GeolocationPermissions.Callback
        val originArg = args[1] as String
        val allowArg = args[2] as Boolean
        val retainArg = args[3] as Boolean

        val list = try {
          // Passes origin, allow and retain to the WebView geolocation callback in that order.
          callback.invoke(originArg, allowArg, retainArg)
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      23 -> {
        val callbackToSync = tag as StringObjectApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val pathIdArg = args[0] as Long
        val valueArg = args[1] as String

        val list = try {
          (callbackToSync.registrar as ApiRegistrar).instanceManager.addInstance(StringObject(valueArg, callbackToSync), pathIdArg)
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      24 -> {
        val callbackToSync = tag as WebSettingsApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val settings = args[0] as WebSettings
        val enabledArg = args[1] as Boolean

        val list = try {
          // Applies the boolean flag to the `WebSettings` object and replies with a wrapped null.
          WebSettingsApi.applyFlag(settings, enabledArg)
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      else -> {
        val callbackToSync = tag as LookupApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val appIdArg = args[0] as String

        val list = try {
          // The value resolved for the id is wrapped as the success reply, and any exception
          // becomes the error reply.
          PigeonResults.wrap(KeyResolver.resolve(appIdArg))
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }
    }
  }
}
