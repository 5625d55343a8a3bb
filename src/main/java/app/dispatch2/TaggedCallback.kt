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
  @JvmField
  val index: Int = index

  @JvmField
  val tag: Any? = tag

  override fun onResult(outcome: Any?) {
    val callback = this.tag as UnaryFunction
    callback.invoke(outcome as ActivityOutcome)
  }

  override fun accept(value: Any?) {
    when (index) {
      9 -> {
        // The tag Throwable must be an Exception; any other Throwable fails the cast.
        val error = tag as Throwable
        (value as PendingRequest).fail(error as Exception)
      }
      15 -> {
        val writer = tag as SubtitleWriter
        val timedCues = value as TimedCues
        val timeUs = timedCues.timeUs
        // Each cue sample is stored even when it is not written, so it is available after a later
        // seek.
        val encoded = CueCodec.encode(timedCues.cues, timedCues.durationUs)
        val sample = CueSample(timeUs, encoded)
        writer.samples.add(sample)
        val seekTimeUs = writer.seekTimeUs
        // -9223372036854775807L marks an unset seek time
        if (seekTimeUs == -9223372036854775807L || timedCues.timeUs >= seekTimeUs) {
          writer.writeSample(sample)
        }
      }
      else -> {
        (tag as ListBuilder).add(value as TimedCues)
      }
    }
  }

  override fun apply(value: Any?): Any? {
    when (index) {
      20 -> {
        val sender = tag as CctSender
        val request = value as SendRequest

        val url: URL = request.url
        val logTag = TransportLog.tagFor("CctTransportBackend")
        if (Log.isLoggable(logTag, Log.INFO)) {
          Log.i(logTag, String.format("Making request to: %s", url))
        }

        val connection = request.url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = sender.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically: a 301, 302 or 307 is returned below with its
        // Location URL so the caller decides whether to retry there.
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
          // Both `use` blocks must end before responseCode is read, because closing the
          // GZIPOutputStream writes the gzip trailer and completes the request body.
          connection.outputStream.use { outputStream ->
            GZIPOutputStream(outputStream).use { stream ->
              sender.encoder.encode(request.payload, BufferedWriter(OutputStreamWriter(stream)))
            }
          }
        } catch (e: ConnectException) {
          // ConnectException and UnknownHostException are both IOExceptions, so these two catches
          // must stay ahead of the IOException catch or connection failures would be reported as
          // 400 instead of 500.
          TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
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

        val responseCode: Int = connection.responseCode
        val statusTag = TransportLog.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
          Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }

        TransportLog.logValue(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        TransportLog.logValue(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // Only a 200 has its body parsed; 3xx responses return the Location URL, and every other
        // status returns just its code, each with a next-request time of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
          if (responseCode != 200) {
            return SendResponse(responseCode, null, 0L)
          }
          return connection.inputStream.use { inputStream ->
            val bodyStream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
              GZIPInputStream(inputStream)
            } else {
              inputStream
            }
            bodyStream.use {
              val nextRequestMillis = LogResponseReader.parse(BufferedReader(InputStreamReader(it))).nextRequestMillis
              SendResponse(responseCode, null, nextRequestMillis)
            }
          }
        }
        return SendResponse(responseCode, URL(connection.getHeaderField("Location")), 0L)
      }
      else -> {
        @Suppress("UNCHECKED_CAST")
        val entriesByKey = tag as MutableMap<Long, MutableSet<Any?>>
        val cursor: Cursor = value as Cursor

        while (cursor.moveToNext()) {
          val key: Long = cursor.getLong(0)
          var entries = entriesByKey[key]
          if (entries == null) {
            entries = HashSet()
            entriesByKey[key] = entries
          }

          // Columns 1 and 2 become one MetadataEntry; because entries go into a set, the same key
          // can gather several entries.
          entries.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
        }

        return null
      }
    }
  }

  override fun matchesViewClass(view: View): Boolean {
    @Suppress("UNCHECKED_CAST")
    val classes = tag as Array<Class<*>>
    // An empty class array matches no view.
    return classes.any { viewClass: Class<*> -> viewClass.isInstance(view) }
  }

  override fun createService(container: ComponentSource): Any? {
    return when (index) {
      0, 1 -> {
        // Indices 0 and 1 return the captured object itself, whatever component is asked for.
        tag
      }
      else -> {
        StorageRegistrar.storage(tag as StorageRegistrar, container)
      }
    }
  }

  override fun runDatabaseTask(): Any? {
    when (index) {
      21 -> {
        val eventStore = tag as EventStore
        // For example, a time of 1,000,000 and an eventCleanUpAge of 600,000 give a cutoff of
        // 400,000.
        val cutoff = (eventStore.wallClock as TimeSource).getTime() - eventStore.config.eventCleanUpAge
        return eventStore.inTransaction(TimedStep(eventStore, 1, cutoff)) as Int
      }
      22 -> {
        val eventStore = (tag as UploadRunner).eventStore as EventStore
        eventStore.inTransaction(StoreStep(eventStore, 0))
        return null
      }
      23 -> {
        val eventStore = tag as EventStore
        val metricsBuilder = MetricsBuilder(9)
        val countsBySource = HashMap<Any?, Any?>()
        val db: SQLiteDatabase = eventStore.getDb()
        db.beginTransaction()

        // endTransaction in finally rolls back when the query or the cursor callback throws,
        // because setTransactionSuccessful is reached only after the report is built.
        val metricsReport: MetricsReport = try {
          val cursor: Cursor = db.rawQuery(
            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
            emptyArray<String>()
          )
          val callback = StoreCallback(eventStore, countsBySource, metricsBuilder, 3)
          val report = EventStore.tryWithCursor(cursor, callback) as MetricsReport
          db.setTransactionSuccessful()
          report
        } finally {
          db.endTransaction()
        }

        return metricsReport
      }
      else -> {
        val uploader = tag as Uploader
        val eventStore = uploader.eventStore as EventStore
        @Suppress("UNCHECKED_CAST")
        val routes = eventStore.inTransaction(IndexedStep(18)) as Iterable<TransportRoute>
        // Every route returned by the step is handed to the scheduler.
        for (route in routes) {
          (uploader.workScheduler as WorkScheduler).schedule(route, 1, false)
        }
        return null
      }
    }
  }

  override fun getCodecSupport(value: Any?): Int {
    val format = tag as TrackFormat
    val codec = value as CodecInfo

    // Returns 1 only when the codec's MIME type equals the track's sample MIME type or its
    // alternative and the codec supports the format; the false argument is passed as is.
    if ((codec.mimeType == format.sampleMimeType || codec.mimeType == CodecUtil.alternativeMimeType(format)) && codec.isFormatSupported(format, false)) {
      return 1
    } else {
      return 0
    }
  }

  override fun onAuthStateChanged(provider: ValueProvider) {
    when (index) {
      4 -> {
        val tokenProvider = tag as AppCheckTokenProvider
        synchronized (tokenProvider) {
          // A null source clears appCheck and registers no token listener.
          val appCheck = provider.get() as AppCheckSource?
          tokenProvider.appCheck = appCheck
          if (appCheck != null) {
            (appCheck as AppCheckImpl).addTokenListener(tokenProvider.tokenListener)
          }
        }
      }
      else -> {
        val authProvider = tag as AuthTokenProvider
        synchronized (authProvider) {
          // internalAuth and the user are updated before the listener is registered, all under the
          // provider's lock.
          authProvider.internalAuth = provider.get() as InternalAuth?
          authProvider.updateUser()
          val auth = authProvider.internalAuth as FirebaseAuth
          val idTokenListener = authProvider.idTokenListener

          Checks.checkNotNull(idTokenListener)
          val listeners = auth.listeners
          listeners.add(idTokenListener)
          // The refresh controller is created lazily under the auth instance's lock, so concurrent
          // callers share one.
          val refresher = synchronized (auth) {
            if (auth.refresher == null) {
              val app = auth.app
              Checks.checkNotNull(app)
              auth.refresher = RefreshController(app)
            }
            auth.refresher
          }
          // Runs after the add, so the count includes the listener just registered.
          refresher.updateListenerCount(listeners.size)
        }
      }
    }
  }

  override fun createEntries(rendererIndex: Int, group: TrackGroupInfo, supportFlags: IntArray): ResultList {
    val params = tag as SelectionParams
    val builder = ImmutableSeq.builder()
    // One entry per track in the group; supportFlags must have at least `length` elements.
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

  override fun get(): Any? {
    val backfiller = tag as BackfillTask
    val managerSupplier = backfiller.indexManagerSupplier
    val indexManager = managerSupplier.get() as IndexTracker
    val processedGroups = HashSet<String>()
    val limit = backfiller.maxDocumentsToProcess
    var remaining = limit
    // Stops when the document budget is spent, when no group is pending, or when a group comes
    // round a second time in this pass.
    while (remaining > 0) {
      val collectionGroup = indexManager.nextCollectionGroupToUpdate()
      if (collectionGroup == null || processedGroups.contains(collectionGroup)) {
        break
      }
      Helpers.log(1, "IndexBackfiller", "Processing collection: %s", collectionGroup)
      val groupIndexManager = managerSupplier.get() as IndexTracker
      val documentsView = backfiller.documentsViewSupplier.get() as DocumentsView
      val offset = groupIndexManager.getMinOffset(collectionGroup)
      val docs = documentsView.remoteDocuments.getAll(collectionGroup, offset, remaining)
      // Overlays only use the budget left after remote documents. For example, with remaining 50
      // and 30 remote documents, at most 20 overlays after the offset's batch id are read.
      val overlays = if (remaining - docs.size > 0) {
        val batchId = offset.largestBatchId
        val count = remaining - docs.size
        documentsView.overlays.getOverlays(batchId, count, collectionGroup)
      } else {
        HashMap<Any?, Any?>()
      }
      // Stays -1 when there are no overlays, so the Math.max below then keeps the offset's own
      // batch id.
      var maxBatchId = -1
      for (entry in overlays.values) {
        val overlay = entry as PendingOverlay
        // A document already fetched remotely is not replaced. Otherwise a partial mutation needs
        // the remote document as its base, and any other mutation starts from a missing-document
        // record.
        if (!docs.containsKey(overlay.mutation.key)) {
          val mutation = overlay.mutation
          val documentKey = mutation.key
          docs[documentKey] =
            if (mutation is PartialMutation) documentsView.remoteDocuments.get(documentKey) else DocRecord.missingFor(documentKey)
        }
        maxBatchId = Math.max(maxBatchId, overlay.largestBatchId)
      }
      documentsView.populateOverlays(overlays, docs.keys)
      val result = BackfillResult.of(
        maxBatchId,
        documentsView.computeViews(docs, overlays, Collections.emptySet<Any?>())
      )
      val documents = result.documents
      groupIndexManager.updateIndexEntries(documents)
      val iterator = documents.iterator()
      var latestOffset = offset
      // The new offset is the largest document offset seen, never lower than where this group's
      // scan started.
      while (iterator.hasNext()) {
        val candidate = ScanOffset.fromDocument((iterator.next() as Map.Entry<*, *>).value as Doc)
        if (candidate.compareWith(latestOffset) > 0) {
          latestOffset = candidate
        }
      }
      val newOffset = ScanOffset(
        latestOffset.readTime,
        latestOffset.documentKey,
        Math.max(result.batchId, offset.largestBatchId)
      )
      Helpers.log(1, "IndexBackfiller", "Updating offset: %s", newOffset)
      groupIndexManager.updateCollectionGroup(collectionGroup, newOffset)
      remaining -= documents.size()
      processedGroups.add(collectionGroup)
    }
    // Number of documents processed across all groups. For example, limit 50 with groups of 30 and
    // 15 returns 45.
    return limit - remaining
  }

  override fun convertTimestamp(timeUs: Long): Long {
    val seeker = tag as FrameSeeker
    // Multiplies before dividing to keep precision, then clamps to a valid frame index. For
    // example, 2,500,000 µs at 30 fps gives frame 75, and a negative time gives 0.
    return MathUtil.constrain(timeUs * seeker.framesPerSecond / 1000000L, 0L, seeker.frameCount - 1L)
  }

  override fun invoke(listener: Any?) {
    when (index) {
      0 -> {
        val tracks = tag as TracksInfo
        (listener as PlayerListener).onTracksChanged(tracks)
      }
      1 -> {
        val audio = tag as AudioSettings
        (listener as PlayerListener).onAudioSettingsChanged(audio)
      }
      2 -> {
        val metadata = tag as MetadataInfo
        (listener as PlayerListener).onMetadataChanged(metadata)
      }
      3 -> {
        // Reads the player's metadata when the event is delivered instead of using a captured
        // value.
        val holder = tag as PlayerHolder
        (listener as PlayerListener).onMetadataChanged(holder.player.metadata)
      }
      4 -> {
        val playback = tag as PlaybackSettings
        (listener as PlayerListener).onPlaybackSettingsChanged(playback)
      }
      5 -> {
        val captions = tag as CaptionGroup
        (listener as PlayerListener).onCaptions(captions)
      }
      6 -> {
        val device = tag as DeviceDetails
        (listener as PlayerListener).onDeviceDetailsChanged(device)
      }
      else -> {
        val size = tag as VideoDimensions
        (listener as PlayerListener).onVideoDimensionsChanged(size)
      }
    }
  }

  override fun onKeyEventHandled(result: Any?) {
    // The tag is another TaggedCallback whose own tag holds the KeyEventResponse.
    val reply = tag as TaggedCallback
    var handled = false

    // A null result or JSON without a boolean "handled" leaves handled false, and the response is
    // still completed exactly once.
    if (result != null) {
      try {
        val json = result as JSONObject
        handled = json.getBoolean("handled")
      } catch (e: JSONException) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
      }
    }

    (reply.tag as KeyEventResponse).complete(handled)
  }

  override fun then(result: Any?): Task<Any?> {
    when (index) {
      28 -> {
        val helper = tag as InstallationsHelper
        val installationId = result as String?
        val idTask = StringTask(installationId, 1)

        val call = TaggedCall(
          1,
          helper,
          idTask,
        )

        @Suppress("UNCHECKED_CAST")
        return Tasks.call(helper.executor, call) as Task<Any?>
      }
      else -> {
        val appCheck = tag as AppCheckImpl
        val token = result as AppCheckTokenBase
        // The token is cached before any observer or listener is told, so anything they call back
        // into sees the new token.
        appCheck.backgroundExecutor.execute(TaggedRunnable(7, appCheck, token))
        appCheck.cachedToken = token
        val refresher = appCheck.refresher
        val defaultToken: DefaultToken = if (token is DefaultToken) {
          token
        } else {
          DefaultToken.parse(token.getToken())
        }
        // Refresh halfway through the token lifetime plus five minutes, but at least a minute before expiry
        refresher.refreshAt = defaultToken.receivedAt + (defaultToken.expiresIn * 0.5).toLong() + 300000L
        if (refresher.refreshAt > defaultToken.expirationTime()) {
          refresher.refreshAt = defaultToken.expirationTime() - 60000L
        }
        if (refresher.shouldRefresh()) {
          val timer = refresher.timer
          val refreshAt = refresher.refreshAt
          // The timer takes a delay, so the absolute refreshAt is turned into milliseconds from
          // the current wall-clock time.
          timer.scheduleIn(refreshAt - System.currentTimeMillis())
        }
        @Suppress("UNCHECKED_CAST")
        for (observer in appCheck.tokenObservers as ArrayList<TokenObserver>) {
          val map = HashMap<Any?, Any?>()
          map["token"] = token.getToken()
          // Observers get a map with only the "token" string, while listeners below get a
          // TokenResultImpl.
          observer.sink.send(map)
        }
        val tokenResult = TokenResultImpl.from(token)
        @Suppress("UNCHECKED_CAST")
        for (listener in appCheck.tokenListeners as ArrayList<AppCheckListener>) {
          listener.onTokenChanged(tokenResult)
        }
        return Tasks.forResult<Any?>(token)
      }
    }
  }

  override fun then(task: Task<Any?>): Any? {
    when (index) {
      0 -> {
        val docRef = tag as DocRef
        // hasPendingWrites is false when no cached document exists; the snapshot is always marked
        // as coming from cache.
        val doc = task.result as Doc?
        val hasPendingWrites = doc != null && (doc as DocRecord).hasPendingWrites()
        return DocSnapshot(docRef.firestore, docRef.key, doc, true, hasPendingWrites)
      }
      1 -> {
        val db = tag as FirebaseFirestore
        val query = task.result as QueryCore?
        return if (query != null) QueryRef(query, db) else null
      }
      2 -> {
        val queryRef = tag as QueryRef
        val db = queryRef.firestore
        return QueryResult(QueryRef(queryRef.query, db), task.result as SnapshotView?, db)
      }
      3 -> {
        val lookup = tag as Lookup
        if (!task.isSuccessful) {
          throw task.exception!!
        }
        val docs = task.result as List<*>
        // A single-key lookup must return exactly one record, either found or marked as not
        // existing.
        if (docs.size != 1) {
          throw Check.fail("Mismatch in docs returned from document lookup.")
        }
        val document = docs[0] as DocRecord
        val db = lookup.firestore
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
        // A failed read task is passed through unchanged, and no read versions are recorded.
        if (task.isSuccessful) {
          for (entry in task.result as List<*>) {
            val document = entry as DocRecord
            val version: SnapshotTime = if (document.isFoundDocument()) {
              document.version
            } else {
              if (!document.isNoDocument()) {
                throw Check.fail("Unexpected document type in transaction: $document")
              }
              // A missing document is recorded with version NONE, so later reads of that key can
              // still be compared.
              SnapshotTime.NONE
            }
            val readVersions = transaction.readVersions
            val documentKey = document.key
            // Reading the same key twice within a transaction must give the same version; a change
            // aborts the transaction, while a matching repeat read keeps the first entry.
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
        return task
      }
      8 -> {
        val committer = tag as Committer
        if (!task.isSuccessful) {
          // An UNAUTHENTICATED commit invalidates both the auth and the App Check token before the
          // error is rethrown, so the next attempt fetches fresh ones.
          if (task.exception is StoreException && (task.exception as StoreException).code == StoreErrorCode.UNAUTHENTICATED) {
            val providers = committer.callProvider
            providers.authProvider.invalidateToken()
            providers.appCheckProvider.invalidateToken()
          }
          throw task.exception!!
        }

        val result = task.result as CommitReply
        val commitVersion = RemoteSerializer.decodeVersion(result.getCommitTime())
        val len = result.getWriteResultsCount()
        var i = 0
        val items = ArrayList<Any?>(len)
        while (i < len) {
          // Every write result is decoded against the single commit time of the batch.
          items.add(RemoteSerializer.decodeWriteResult(result.getWriteResults(i), commitVersion))
          i += 1
        }
        return items
      }
      else -> {
        val rpc = tag as RpcClient
        // getResult(IOException) rethrows an IOException from the task as is; other failures come
        // out wrapped.
        return rpc.extractResponse(task.getResult(IOException::class.java) as Bundle?)
      }
    }
  }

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
        val resolver = AuthPlugin.resolvers.get(appName) as FactorResolver?
        if (resolver == null) {
          // A missing resolver is reported through the reply instead of being thrown.
          reply.error(ErrorMapper.toPluginError(Exception("Resolver not found")))
        } else {
          // Phone arguments take precedence; assertionId is consulted only when no phone code was
          // sent.
          val assertion: FactorAssertion? = if (phoneArgs != null) {
            val credential = PhoneCredential.fromCode(phoneArgs.verificationId, phoneArgs.code)
            PhoneAssertion(credential)
          } else {
            AuthPlugin.assertions.get(assertionId) as FactorAssertion?
          }
          val resolverImpl = resolver as ResolverImpl
          val auth = FirebaseAuth.getInstance(AppHandle.getInstance(resolverImpl.appName))
          val factorInfo = resolverImpl.factorInfo
          Checks.checkNotNull(assertion)
          val session = resolverImpl.session
          Checks.checkNotNull(session)
          val task = if (assertion is PhoneAssertion) {
            val api = auth.backend
            val app = auth.app
            val sessionId = session.sessionId
            Checks.checkNotEmpty(sessionId)
            api.zza(app, factorInfo, assertion, sessionId, AuthResultCallback(auth))
          } else {
            // Any assertion type other than phone or TOTP, including null, throws instead of
            // replying.
            if (assertion !is TotpAssertion) {
              throw IllegalArgumentException("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.")
            }
            val api = auth.backend
            val app = auth.app
            val sessionId = session.sessionId
            Checks.checkNotEmpty(sessionId)
            api.zza(app, factorInfo, assertion, sessionId, auth.tenantId, AuthResultCallback(auth))
          }
          task.continueWithTask(TaskChain(resolverImpl, 4)).addOnCompleteListener(TaskListener(reply, 16))
        }
      }

      18 -> {
        val api = tag as MessageApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val message = args[0] as Message

        // Any Throwable is turned into an error reply, so the caller always gets exactly one
        // reply.
        val list = try {
          message.sendToTarget()
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      19 -> {
        val api = tag as CertificateApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val certificate = args[0] as Certificate

        val list = try {
          val encoded: ByteArray = try {
            certificate.encoded
          } catch (e: CertificateEncodingException) {
            // Wrapped so the outer catch turns an encoding failure into an error reply.
            throw RuntimeException(e)
          }
          PigeonResults.wrap(encoded)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      20 -> {
        val api = tag as CustomViewCallbackApi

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
        val api = tag as ObjectCreationApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val pathIdArg = args[0] as Long

        val list = try {
          val manager = ((api as ObjectCreationApiImpl).registrar as ApiRegistrar).instanceManager
          val impl = api as ObjectCreationApiImpl
          // pathIdArg is the identifier the new instance is registered under in the instance
          // manager.
          manager.addInstance(CreatedObject(impl), pathIdArg)
          PigeonResults.wrap(null)
        } catch (error: Throwable) {
          Helpers.wrapError(error)
        }
        result.reply(list)
      }

      22 -> {
        val api = tag as GeolocationCallbackApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val callback = args[0] as GeolocationPermissions.Callback
        val originArg = args[1] as String
        val allowArg = args[2] as Boolean
        val retainArg = args[3] as Boolean

        val list = try {
          callback.invoke(originArg, allowArg, retainArg)
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      23 -> {
        val api = tag as StringObjectApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val pathIdArg = args[0] as Long
        val valueArg = args[1] as String

        val list = try {
          (api.registrar as ApiRegistrar).instanceManager.addInstance(StringObject(valueArg, api), pathIdArg)
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      24 -> {
        val api = tag as WebSettingsApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val settings = args[0] as WebSettings
        val enabledArg = args[1] as Boolean

        val list = try {
          WebSettingsApi.applyFlag(settings, enabledArg)
          PigeonResults.wrap(null)
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }

      else -> {
        val api = tag as LookupApi

        @Suppress("UNCHECKED_CAST")
        val args = methodCall as List<Any?>
        val appIdArg = args[0] as String

        val list = try {
          PigeonResults.wrap(KeyResolver.resolve(appIdArg))
        } catch (exception: Throwable) {
          Helpers.wrapError(exception)
        }
        result.reply(list)
      }
    }
  }
}
