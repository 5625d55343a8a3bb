package app.transition

import analytics.ListenerState
import analytics.QueryLookup
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import attestation.AttestationResult
import authbridge.ArgChecks
import authbridge.AuthCallback
import authbridge.AuthRequest
import authimpl.UserImpl
import batching.BatchWriter
import billing.BillingClient
import billing.BillingHelper
import billing.BillingProxyHandler
import billing.BillingVersion
import billing.InAppQuery
import billing.ProductType
import billing.PurchaseCallback
import billing.ReflectionInvoker
import billing.SubscriptionQuery
import bundles.BundleLoader
import bundles.BundleMetadata
import bundles.BundleReader
import bundles.NamedQueryRef
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import continuations.ContinuationHandler
import coreplugin.ConstantsResult
import coreplugin.FirebaseCore
import crashshield.CrashShield
import docs.BundleEvent
import docs.BundleProgress
import docs.CommitFunction
import docs.DocumentRef
import docs.FirestoreErrorCode
import docs.FirestoreException
import docs.MergeFields
import events.EventDispatcher
import events.KeyData
import firebase.FirebaseApp
import firebase.Timestamp
import firestoreplugin.BatchOperation
import firestoreplugin.FirestoreBridge
import firestoreplugin.FirestoreCallback
import firestoreplugin.FirestoreFactory
import immutables.ListSnapshots
import immutables.QueryHolder
import app.bridge.IntentHandler
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import jobs.PersistTask
import keyboard.KeyHandler
import kotlin.jvm.internal.Ref
import local.LocalStore
import local.MutationBatchResult
import local.QueryPurpose
import local.TargetData
import logging.Logging
import login.ExtrasHandler
import login.MutationWriter
import login.RequestData
import login.RequestHandler
import media.DocumentSnapshot
import media.ErrorHolder
import media.ResultPair
import media.ResultSink
import mutations.Mutation
import mutations.MutationEntry
import mutations.Precondition
import ordinals.OperationType
import paths.FieldPathParser
import player.RequestKey
import app.dispatch2.ResponseData
import app.dispatch2.ViewHolderBinder
import registry.ListenerRegistry
import requests.PendingRequest
import requests.RequestCallback
import results.TaskResult
import safetynet.SafetyNetClient
import safetynet.SafetyNetKeys
import sdk.ApiException
import sdk.RequestException
import sessions.ResultSource
import sessions.SessionHolder
import sessions.StreamWriter
import sync.ListenerWrapper
import sync.QueryData
import sync.QueryResult
import sync.SyncEngine
import targets.ListenTarget
import taskutil.TaskUtils
import userlookup.CurrentUsers
import users.TokenResult

/**
 * Runnable that performs one of several deferred actions, selected by [kind].
 */
class DeferredAction(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Each kind expects target, payload and extra to be specific types; a mismatch throws
     * ClassCastException here, not inside the action.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val container = target as ViewGroup
                val overlay = payload as View
                val effect = extra as TransitionHolder
                // The overlay's view transition is ended before the effect is completed, so the
                // container stops holding the overlay when completion runs.
                container.endViewTransition(overlay)
                effect.info.operation.completeEffect(effect)
            }

            1 -> {
                val inState = target as FragmentState
                val outState = payload as FragmentState
                val transition = extra as TransitionOwner
                val inFragment = inState.fragment
                val outFragment = outState.fragment
                val sharedElements = transition.sharedElements
                val platformImpl = FragmentTransition.platformImpl
            }

            2 -> EpicenterCallback.getBoundsOnScreen(
                payload as View,
                extra as Rect,
            )

            3 -> {
                val binder = target as ViewHolderBinder
                val query = payload as QueryHolder
                val snapshot = extra as DocumentSnapshot
                val resultList = query.results
                val state = binder.state
                val host = state.store
                val listener = state.listener
                // The list is copied so later changes to the query's results do not alter the
                // listener's documents.
                listener.documents = ListSnapshots.copyOf(resultList)
                // With an empty result list, first and last keep whatever values they already had.
                if (!resultList.isEmpty()) {
                    listener.first = resultList[0]
                    listener.last = snapshot
                }
                // The cache is built only once; later runs reuse it even if the documents have
                // changed.
                if (listener.cache == null) {
                    listener.cache = ListenerState.create(
                        host,
                        listener.documents,
                        listener.first,
                        listener.key,
                    )
                }
                // The update is always handed the host's current owner, whether or not the cache
                // was just created.
                listener.update(host.currentOwner())
            }

            4 -> {
                val registry = target as ListenerRegistry
                val notification = payload as Pair<*, *>
                val error = extra as Exception
                val owner = registry.state
                val state = owner.changeListener
                val index = notification.first as Int
                val snapshot = notification.second as DocumentSnapshot
                state.onError(index, snapshot, error)
            }

            5 -> {
                val registry = target as ListenerRegistry
                registry.dispatch(
                    payload as RequestKey,
                    extra as ResponseData,
                )
            }

            6 -> {
                val request = target as PendingRequest
                val callback = payload as RequestCallback
                callback.onFailure(
                    request.key,
                    request.value,
                    extra as Exception,
                )
            }

            7 -> {
                val holder = target as SessionHolder
                val sessionUri = payload as String
                val source = extra as ResultSource
                val state = holder.state.session
                state.sessionUri = sessionUri
                // Values may be null; in that case nothing is cached and attempted stays
                // unchanged.
                val values = source.getValues()
                val controller = state.controller
                if (values != null) {
                    val resultStore = controller.store
                    val position = source.getPosition()
                    val table = resultStore.results
                    // Values are cached under the source's position, so a later put at the same
                    // position replaces them.
                    table.cache.put(position, values)
                    controller.attempted = true
                }
                // finish runs on every path, whether or not values were cached.
                controller.finish()
            }

            8 -> {
                val writer = target as StreamWriter
                val bytes = payload as ByteArray
                try {
                    writer.output.write(bytes)
                } catch (e: Exception) {
                    Log.e("StreamWriter", "Unable to write stream", e)
                }
            }

            9 -> {
                val result = target as ResultPair
                val sink = payload as ResultSink
                val error = extra as ErrorHolder
                // Both halves of the pair and the error holder go to the sink together in one
                // call.
                sink.deliver(result.first, result.second, error)
            }

            11 -> {
                // Only the payload is used here; target and extra are ignored.
                val dispatcher = payload as EventDispatcher
                dispatcher.flush()
            }

            12 -> {
                val registry = target as ListenerRegistry
                registry.dispatch(
                    payload as RequestKey,
                    extra as ResponseData,
                )
            }

            13 -> {
                val billingClientRef = target as Ref.ObjectRef<*>
                val billingClientVersion = payload as BillingVersion
                val context = extra as Context
                // When CrashShield has disabled BillingHelper, the query is skipped entirely.
                if (CrashShield.isDisabled(BillingHelper::class.java)) {
                    return
                }
                try {
                    (billingClientRef.element as BillingClient).queryPurchases(
                        ProductType.SUBS,
                        PurchaseCallback(billingClientVersion, context, 1)
                    )
                } catch (th: Throwable) {
                    // Any failure, including Errors, goes to CrashShield instead of escaping run.
                    CrashShield.handleThrowable(
                        BillingHelper::class.java,
                        th
                    )
                }
            }

            14 -> {
                val subscriptionQuery = target as SubscriptionQuery
                val productType = payload as ProductType
                val done = extra as Runnable
                // When CrashShield has disabled this class, nothing is queried and the callback
                // runnable never runs.
                if (CrashShield.isDisabled(SubscriptionQuery::class.java)) {
                    return
                }
                try {
                    val listenerClass = subscriptionQuery.listenerClass
                    // The listener interface is only known reflectively, so a dynamic proxy built
                    // with that interface's own class loader stands in for it.
                    val listenerProxy = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        BillingProxyHandler(
                            subscriptionQuery,
                            productType,
                            done
                        )
                    )
                    val billingClientClass = subscriptionQuery.billingClientClass
                    val queryMethod = subscriptionQuery.queryMethod
                    var billingClient: Any? = null
                    // If the client lookup is disabled or throws, billingClient stays null and the
                    // reflective call below still goes ahead with a null receiver.
                    if (!CrashShield.isDisabled(subscriptionQuery)) {
                        try {
                            billingClient = subscriptionQuery.billingClient
                        } catch (th: Throwable) {
                            CrashShield.handleThrowable(
                                subscriptionQuery,
                                th
                            )
                        }
                    }
                    // The product type's type value and the proxy are passed as the method's two
                    // arguments.
                    ReflectionInvoker.invokeMethod(
                        billingClientClass,
                        queryMethod,
                        billingClient,
                        productType.type,
                        listenerProxy
                    )
                } catch (th: Throwable) {
                    // Failures of the proxy build or the reflective call are caught at class
                    // level, so they never reach the caller.
                    CrashShield.handleThrowable(
                        SubscriptionQuery::class.java,
                        th
                    )
                }
            }

            15 -> {
                val query = target as InAppQuery
                val productType = payload as ProductType
                val done = extra as Runnable
                // Same guard as the subscription query: a disabled InAppQuery does nothing.
                if (CrashShield.isDisabled(InAppQuery::class.java)) {
                    return
                }
                try {
                    val listenerClass = query.listenerClass
                    val listenerProxy = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        EventHandlerStub(
                            query,
                            arrayOf<Any>(productType, done)
                        )
                    )
                    val billingClientClass = query.billingClientClass
                    val queryMethod = query.queryMethod
                    var billingClient: Any? = null
                    // A disabled or failing client lookup leaves the receiver null, and the
                    // invocation is still attempted.
                    if (!CrashShield.isDisabled(query)) {
                        try {
                            billingClient = query.billingClient
                        } catch (th: Throwable) {
                            CrashShield.handleThrowable(
                                query,
                                th
                            )
                        }
                    }
                    ReflectionInvoker.invokeMethod(
                        billingClientClass,
                        queryMethod,
                        billingClient,
                        query.queryParams(productType),
                        listenerProxy
                    )
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(
                        InAppQuery::class.java,
                        th
                    )
                }
            }

            16 -> {
                val handler = target as RequestHandler
                val request = payload as RequestData
                val values = extra as Bundle
                try {
                    // complete receives the values only when processValues returns normally; a
                    // RequestException turns into a null-result completion, and other exceptions
                    // propagate out of run.
                    handler.processValues(values, request)
                    handler.complete(request, values, null)
                } catch (e: RequestException) {
                    handler.complete(
                        request,
                        null,
                        e
                    )
                }
            }

            17 -> {
                val handler = target as ExtrasHandler
                val request = payload as RequestData
                val bundle = extra as Bundle
                try {
                    // handleSuccess runs only if processValues did not throw.
                    handler.processValues(bundle, request)
                    handler.handleSuccess(bundle, request)
                } catch (e: ApiException) {
                    // An ApiException reports its error type, message and code; the numeric code
                    // is converted to its string form.
                    val apiError = e.error
                    handler.handleError(
                        request,
                        apiError.errorType,
                        apiError.errorMessage(),
                        java.lang.String.valueOf(apiError.errorCode)
                    )
                } catch (e: RequestException) {
                    // A RequestException reports only its message, with no type or code.
                    handler.handleError(
                        request,
                        null,
                        e.message,
                        null
                    )
                }
            }

            18 -> {
                val client = target as SafetyNetClient
                val context = payload as Context
                val source = extra as TaskCompletionSource<Any?>
                // A status of 0 is the only one treated as available; every other status fails the
                // task.
                val status = client.isServiceAvailable(context, SafetyNetKeys.minApkVersion)
                if (status == 0) {
                    source.setResult(AttestationResult.create(context))
                } else {
                    // Listed statuses get a specific message; any other non-zero status falls back
                    // to "Unknown error."
                    val statusMessage = when (status) {
                        1 -> "Google Play services is missing on this device."
                        2 -> "The installed version of Google Play services is out of date."
                        3 -> "The installed version of Google Play services has been disabled on this device."
                        18 -> "Google Play services is currently being updated on this device."
                        9 -> "The version of the Google Play services installed on this device is not authentic."
                        else -> "Unknown error."
                    }
                    // The wrapped IllegalStateException carries the status message so the caller
                    // can see why the service was unavailable.
                    source.setException(IllegalStateException("SafetyNet unavailable; unable to connect to Google Play Services: $statusMessage"))
                }
            }

            19 -> {
                val wrapper = target as ListenerWrapper
                val value = payload
                val error = extra as FirestoreException?
                // A cancelled wrapper drops the event, so its listener never sees results or
                // errors after cancellation.
                if (wrapper.cancelled) {
                    return
                }
                wrapper.listener.onEvent(value, error)
            }

            20 -> {
                val client = target as SyncEngine
                val reader = payload as BundleReader
                val event = extra as BundleEvent
                val syncState = client.syncState
                val localStore = syncState.localStore
                try {
                    // Metadata already read on this reader is reused; otherwise the first element
                    // must be metadata.
                    var bundleMetadata = reader.metadata
                    if (bundleMetadata == null) {
                        val next = reader.readNextElement()
                        if (next !is BundleMetadata) {
                            // The throw after fail lands in the catch below, so the bundle event
                            // fails with INVALID_ARGUMENT.
                            reader.fail("Expected first element in bundle to be a metadata object")
                            throw NullPointerException()
                        }
                        bundleMetadata = next
                        reader.metadata = bundleMetadata
                        // The byte counter restarts after the metadata, so progress counts only
                        // bytes after it.
                        reader.bytesRead = 0L
                    }
                    // When the local store already has this bundle or a newer one, nothing is
                    // loaded and the event completes at full progress with state 3.
                    if (localStore.hasNewerBundle(bundleMetadata)) {
                        event.setResult(
                            BundleProgress(
                                bundleMetadata.totalDocuments,
                                bundleMetadata.totalDocuments,
                                bundleMetadata.totalBytes,
                                bundleMetadata.totalBytes,
                                null,
                                3,
                            ),
                        )
                    } else {
                        // Loading starts by reporting zero documents and zero bytes out of the
                        // totals, with state 2.
                        event.updateProgress(
                            BundleProgress(
                                0,
                                bundleMetadata.totalDocuments,
                                0L,
                                bundleMetadata.totalBytes,
                                null,
                                2,
                            ),
                        )
                        val bundleLoader = BundleLoader(localStore, bundleMetadata)
                        var lastBytesRead = 0L
                        while (true) {
                            if (reader.metadata == null) {
                                val metadataElement = reader.readNextElement()
                                if (metadataElement !is BundleMetadata) {
                                    reader.fail("Expected first element in bundle to be a metadata object")
                                    throw NullPointerException()
                                }
                                reader.metadata = metadataElement
                                reader.bytesRead = 0L
                            }
                            // A null element means the bundle is exhausted and ends the loop.
                            val nextElement = reader.readNextElement() ?: break
                            val bytesRead = reader.bytesRead
                            // The loader gets only the bytes added since the previous element,
                            // e.g. readings of 120 then 300 give a delta of 180.
                            val progress = bundleLoader.addElement(
                                nextElement,
                                bytesRead - lastBytesRead,
                            )
                            // addElement may return null, in which case no progress update is sent
                            // for this element.
                            if (progress != null) {
                                event.updateProgress(progress)
                            }
                            lastBytesRead = bytesRead
                        }
                        // Changes are applied to sync state before the bundle is saved; the final
                        // result is set only after both.
                        syncState.applyChanges(bundleLoader.applyChanges(), null)
                        localStore.persistence.runTransaction("Save bundle", PersistTask(21, localStore, bundleMetadata))
                        event.setResult(
                            BundleProgress(
                                bundleMetadata.totalDocuments,
                                bundleMetadata.totalDocuments,
                                bundleMetadata.totalBytes,
                                bundleMetadata.totalBytes,
                                null,
                                3,
                            ),
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while reading, loading or saving is reported to the event as
                    // INVALID_ARGUMENT with the cause attached.
                    Logging.log(2, "Firestore", "Loading bundle failed : %s", e)
                    event.setException(
                        FirestoreException(
                            "Bundle failed to load",
                            FirestoreErrorCode.INVALID_ARGUMENT,
                            e
                        ),
                    )
                } finally {
                    // The source is closed on every path; an IOException while closing is only
                    // logged and does not change the event's outcome.
                    try {
                        reader.source.close()
                    } catch (e: IOException) {
                        Logging.log(2, "SyncEngine", "Exception while closing bundle", e)
                    }
                }
            }

            21 -> {
                val engine = target as SyncEngine
                val queryName = payload as String
                val source = extra as TaskCompletionSource<Any?>
                val localStore = engine.localStore
                // The lookup runs inside a persistence transaction; a name with no saved query
                // yields a null result rather than an error.
                val lookup = QueryLookup(24, localStore, queryName)
                val namedQueryRef =
                    localStore.persistence.runTransactionWithResult("Get named query", lookup) as NamedQueryRef?
                if (namedQueryRef != null) {
                    val bundledQuery = namedQueryRef.bundledQuery
                    val queryTarget = bundledQuery.target
                    // The rebuilt query takes its limit type from the named query, not from its
                    // target.
                    source.setResult(
                        QueryResult(
                            queryTarget.path,
                            queryTarget.collectionGroup,
                            queryTarget.filters,
                            queryTarget.orderBy,
                            queryTarget.limit,
                            bundledQuery.limitType,
                            queryTarget.startAt,
                            queryTarget.endAt,
                        ),
                    )
                } else {
                    source.setResult(null)
                }
            }

            22 -> {
                val syncEngineOwner = target as SyncEngine
                val mutations = payload as List<*>
                val source = extra as TaskCompletionSource<*>
                val syncState = syncEngineOwner.syncState
                // The assertion runs before any local write.
                syncState.assertCallback("writeMutations")
                val localStore = syncState.localStore
                val timestamp = Timestamp(Date())
                // A HashSet keeps each document key once, even if several mutations touch the same
                // document.
                val keys = HashSet<Any?>()
                for (mutation in mutations as List<Mutation>) {
                    keys.add(mutation.key)
                }
                // All mutations share one timestamp taken before the transaction.
                val mutationWriter = MutationWriter(localStore, keys, mutations, timestamp, 3)
                val batchResult =
                    localStore.persistence.runTransactionWithResult("Locally write mutations", mutationWriter) as MutationBatchResult
                val batchId = batchResult.batchId
                val mutationCallbacks = syncState.mutationCallbacks
                // Callbacks are grouped per current user and then by batch id; the user's map is
                // created on first use.
                var userCallbacks = mutationCallbacks[syncState.currentUser] as MutableMap<Any?, Any?>?
                if (userCallbacks == null) {
                    userCallbacks = HashMap()
                    mutationCallbacks[syncState.currentUser] = userCallbacks
                }
                // The completion source is registered under the batch id before the write pipeline
                // is filled.
                userCallbacks[batchId] = source
                syncState.applyChanges(batchResult.changes, null)
                syncState.remoteStore.fillWritePipeline()
            }

            23 -> {
                val localStore = target as LocalStore
                val targetRequest = payload as ListenTarget
                val queryTarget = extra as QueryData
                val idGenerator = localStore.targetIdGenerator
                val targetID = idGenerator.nextId
                // Ids advance in steps of two: if nextId is 4, this target gets 4 and the next one
                // gets 6.
                idGenerator.nextId = targetID + 2
                targetRequest.targetId = targetID
                // The new target starts at the cache's last remote snapshot version.
                val targetData = TargetData(
                    queryTarget,
                    targetID,
                    localStore.persistence.getTargetCache().getLastRemoteSnapshotVersion(),
                    QueryPurpose.LISTEN,
                )
                // The request gets its target data before it is added to the target cache.
                targetRequest.targetData = targetData
                localStore.targetCache.addTargetData(targetData)
            }

            24 -> {
                val callable = target as Callable<*>
                val executor = payload as Executor
                val source = extra as TaskCompletionSource<*>
                try {
                    (callable.call() as Task<Any?>).continueWith(
                        executor,
                        ContinuationHandler(source)
                    )
                } catch (e: Exception) {
                    // An Exception from call is passed through as is.
                    source.setException(e)
                } catch (th: Throwable) {
                    // setException takes only an Exception, so other throwables are wrapped in an
                    // IllegalStateException.
                    source.setException(
                        IllegalStateException(
                            "Unhandled throwable in callTask.",
                            th
                        )
                    )
                }
            }

            25 -> {
                val handler = target as IntentHandler
                val intent = payload as Intent
                val source = extra as TaskCompletionSource<Any?>
                try {
                    handler.handleIntent(intent)
                } finally {
                    // The task completes even if handleIntent throws; that throwable still
                    // propagates out of run.
                    source.setResult(null)
                }
            }

            26 -> {
                val handler = target as KeyHandler
                val key = payload as KeyData
                val event = extra as KeyEvent
                // The synthetic event is sent with false as its first argument and carries the
                // physical key, logical key and event time.
                handler.sendSyntheticEvent(false, key.physicalKey, key.logicalKey, event.eventTime)
            }

            27 -> {
                val request = target as AuthRequest
                val callback = payload as AuthCallback
                val forceRefresh = extra as Boolean
                val user = CurrentUsers.currentUser(request)
                // With no current user the callback gets an error and no token request is made.
                if (user == null) {
                    callback.error(TaskResult.noCurrentUser())
                } else {
                    try {
                        val userImpl = user as UserImpl
                        val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(userImpl.appName))
                        // Tasks.await blocks this thread and throws if called on the main thread;
                        // any failure is reported through the callback.
                        val tokenResult = Tasks.await(auth.getIdToken(user, forceRefresh)) as TokenResult
                        callback.success(ArgChecks.toTokenMap(tokenResult))
                    } catch (exception: Exception) {
                        callback.error(TaskResult.fromException(exception))
                    }
                }
            }

            28 -> {
                val app = payload as FirebaseApp
                val source = extra as TaskCompletionSource<Any?>
                try {
                    // Each read of the app is preceded by a deleted check, so a deleted app fails
                    // the task instead of returning stale data.
                    app.checkNotDeleted()
                    val name = app.name
                    app.checkNotDeleted()
                    val options = FirebaseCore.toPigeonOptions(app.options)
                    val dataCollectionEnabled = app.isDataCollectionEnabled()
                    // Blocks until the registry yields the plugin constants for this app.
                    val pluginConstants = Tasks.await(
                        FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(
                            app
                        )
                    )
                    val constantsResult = ConstantsResult()
                    // Null name or plugin constants fail the task through the catch below rather
                    // than producing a partial result.
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    constantsResult.name = name
                    constantsResult.options = options
                    constantsResult.dataCollectionEnabled = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    constantsResult.pluginConstants = pluginConstants
                    source.setResult(constantsResult)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            else -> {
                val bridge = target as FirestoreBridge
                val operations = payload as List<*>
                val completion = extra as FirestoreCallback
                val firestore: FirebaseFirestore
                val batch: BatchWriter
                val iterator: Iterator<*>
                try {
                    // Setup failures are reported once to the completion and nothing is written.
                    firestore = FirestoreFactory.getFirestore(bridge)
                    firestore.client.ensureConfigured()
                    batch = BatchWriter(firestore)
                    iterator = operations.iterator()
                } catch (e: Exception) {
                    TaskUtils.reportError(completion, e)
                    return
                }
                while (true) {
                    val operation: BatchOperation
                    val data: Map<*, *>?
                    val documentRef: DocumentRef
                    val ordinal: Int
                    try {
                        if (!iterator.hasNext()) {
                            // All operations are queued; commit the batch.
                            batch.verifyNotCommitted()
                            batch.committed = true
                            // An empty batch completes at once with null and sends nothing.
                            val task: Task<*> = if (!batch.mutations.isEmpty()) {
                                batch.firestore.client.call(CommitFunction(batch, 3)) as Task<*>
                            } else {
                                Tasks.forResult(null)
                            }
                            // The commit is awaited here, so success is reported only after it
                            // finishes.
                            Tasks.await(task)
                            completion.success(null)
                            return
                        }
                        operation = iterator.next() as BatchOperation
                        val operationType = operation.type
                        // A type of 0 throws, and the catch below reports it and abandons the
                        // whole batch.
                        if (operationType == 0) {
                            throw NullPointerException()
                        }
                        val path = operation.path
                        Objects.requireNonNull(path)
                        data = operation.data
                        // The path must be non-null before it is resolved into a document
                        // reference.
                        documentRef = firestore.document(path)
                        ordinal = OperationType.ordinalOf(operationType)
                    } catch (e: Exception) {
                        TaskUtils.reportError(completion, e)
                        return
                    }
                    // The first failing operation ends the loop, so no earlier operation is
                    // committed.
                    val documentKey = documentRef.key
                    try {
                        when (ordinal) {
                            1 -> {
                                // Update data is required, and the mutation carries an exists
                                // precondition, so it fails if the document is absent.
                                Objects.requireNonNull(data)
                                val parsed =
                                    batch.firestore.userDataReader.parseUpdateData(data)
                                batch.firestore.checkOwns(documentRef)
                                batch.verifyNotCommitted()
                                batch.mutations.add(
                                    parsed.toMutation(
                                        documentKey,
                                        Precondition.exists(true),
                                    ),
                                )
                            }

                            2 -> {
                                val setOptions = operation.options
                                Objects.requireNonNull(setOptions)
                                // merge set to true takes precedence over mergeFields.
                                val merge = setOptions.merge
                                val mergeEntry: MergeFields
                                val values: Map<*, *>?
                                if (merge != null && merge) {
                                    Objects.requireNonNull(data)
                                    mergeEntry = MergeFields.MERGE
                                    values = data
                                } else {
                                    val paths = setOptions.mergeFields
                                    // With neither merge nor mergeFields, the data overwrites the
                                    // document; continue skips the shared set below.
                                    if (paths == null) {
                                        Objects.requireNonNull(data)
                                        batch.set(
                                            documentRef,
                                            data,
                                            MergeFields.OVERWRITE,
                                        )
                                        continue
                                    }
                                    // Only the listed field paths are merged; other fields in the
                                    // document are left as they are.
                                    val fieldPaths = FieldPathParser.parse(paths)
                                    Objects.requireNonNull(data)
                                    mergeEntry = MergeFields.mergeFieldPaths(fieldPaths)
                                    values = data
                                }
                                batch.set(
                                    documentRef,
                                    values,
                                    mergeEntry
                                )
                            }

                            // A delete has no data and uses no precondition, so it also applies
                            // when the document does not exist.
                            3 -> {
                                batch.firestore
                                    .checkOwns(documentRef)
                                batch.verifyNotCommitted()
                                batch.mutations.add(
                                    MutationEntry(
                                        documentKey,
                                        Precondition.NONE,
                                    ),
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while queuing any operation is reported, and the batch is
                        // never committed.
                        TaskUtils.reportError(completion, e)
                        return
                    }
                }
            }
        }
    }
}
