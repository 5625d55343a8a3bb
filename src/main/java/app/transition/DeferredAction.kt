/*
 * Packs many unrelated deferred tasks into one Runnable. The constructor stores three untyped
 * slots and an integer kind, and run() casts the slots to the types that kind expects and then
 * does that work. The kinds cover ending fragment view transitions, pushing query snapshots into
 * view holders, delivering callbacks and failures, reflective billing purchase queries guarded by
 * CrashShield, loading Firestore bundles, writing mutations, allocating listen targets, chaining
 * tasks, fetching auth tokens, gathering Firebase app constants and running a batched Firestore
 * write. Any kind without a branch of its own runs the batched write.
 */
package app.transition

import analytics.ListenerState
import analytics.QueryLookup
import analytics.ViewHolderState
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
import app.dispatch2.ListenerOwner
import app.dispatch2.ResponseData
import app.dispatch2.ViewHolderBinder
import playback.ViewHolderHost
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
import sessions.SessionState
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
     * Dispatches on kind, and each branch casts target, payload and extra to the types it needs.
     * Values of other types make those casts throw ClassCastException when run() executes. Kinds
     * with no branch of their own, such as 10 or anything above 28, fall through to the else
     * branch and are treated as a batched Firestore write.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val container = target as ViewGroup
                val overlay = payload as View
                val runner = extra as TransitionHolder
                // endViewTransition releases the view that the container kept during the
                // transition. Only after that is the runner's operation told that this effect has
                // finished.
                container.endViewTransition(overlay)
                (runner.info.operation as FragmentState).completeEffect(runner)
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

            // Fills the given Rect with the on-screen bounds of the view. Target is not used here.
            2 -> EpicenterCallback.getBoundsOnScreen(
                payload as View,
                extra as Rect,
            )

            3 -> {
                val receiver = target as ViewHolderBinder
                val query = payload as QueryHolder
                val snapshot = extra as DocumentSnapshot
                // Only the query results and the extra snapshot are used. The first element of
                // results becomes the first document, and the extra snapshot becomes the last one.
                val resultList = query.results
                val controller = receiver.state as ViewHolderState
                val store = controller.store
                val listener = controller.listener
                listener.documents = ListSnapshots.copyOf(resultList)
                // When results are empty, first and last are left unchanged, so they keep whatever
                // values an earlier run set.
                if (!resultList.isEmpty()) {
                    listener.first = resultList[0] as DocumentSnapshot
                    listener.last = snapshot
                }
                // The cache is built only once, from the documents and the first document set just
                // above. Later runs keep that first cache even if the documents change.
                if (listener.cache == null) {
                    listener.cache = ListenerState.create(
                        store,
                        listener.documents,
                        listener.first,
                        listener.key,
                    )
                }
                // The store must also be a ViewHolderHost. Its current owner is passed to update
                // only after the documents, boundaries and cache are in place.
                val host = store as ViewHolderHost
                listener.update(host.currentOwner())
            }

            4 -> {
                val handler = target as ListenerRegistry
                val notification = payload as Pair<*, *>
                val error = extra as Exception
                val receiver = handler.state as ListenerOwner
                val controller = receiver.changeListener as ViewHolderState
                // The pair carries an Int index and a DocumentSnapshot, and both are forwarded
                // with the error to onError.
                val index = notification.first as Int
                val change = notification.second as DocumentSnapshot
                controller.onError(index, change, error)
            }

            5 -> {
                val receiver = target as ListenerRegistry
                // Forwards the key and response to the registry unchanged.
                receiver.dispatch(
                    payload as RequestKey,
                    extra as ResponseData,
                )
            }

            6 -> {
                val worker = target as PendingRequest
                val callback = payload as RequestCallback
                // Reports the failure together with the pending request's own key and value, so
                // the callback can tell which request failed.
                callback.onFailure(
                    worker.key,
                    worker.value,
                    extra as Exception,
                )
            }

            7 -> {
                val initData = target as SessionHolder
                val sessionUri = payload as String
                val store = extra as ResultSource
                val state = initData.state.session as SessionState
                // The session URI is recorded before any values are read, so it is set even when
                // the source has none.
                state.sessionUri = sessionUri
                val values = store.getValues()
                val version = state.controller
                // When values is null, nothing is cached and attempted keeps its old value.
                // finish() below runs in both cases.
                if (values != null) {
                    val parser = version.store
                    val position = store.getPosition()
                    val accessor = parser.results
                    // Values are keyed by the source's position; for example, position 3 stores
                    // them under key 3 in the results cache.
                    accessor.cache.put(position, values)
                    version.attempted = true
                }
                version.finish()
            }

            8 -> {
                val receiver = target as StreamWriter
                val bytes = payload as ByteArray
                try {
                    // Any exception from the write is logged and swallowed, so a failed write does
                    // not escape from run().
                    receiver.output.write(bytes)
                } catch (e: Exception) {
                    Log.e("StreamWriter", "Unable to write stream", e)
                }
            }

            9 -> {
                val result = target as ResultPair
                val sink = payload as ResultSink
                val error = extra as ErrorHolder
                // Both parts of the pair and the error holder are passed on together in a single
                // delivery.
                sink.deliver(result.first, result.second, error)
            }

            11 -> {
                // Only payload is read here; target and extra are ignored.
                val dispatcher = payload as EventDispatcher
                dispatcher.flush()
            }

            12 -> {
                val handler = target as ListenerRegistry
                // Makes the same call as kind 5.
                handler.dispatch(
                    payload as RequestKey,
                    extra as ResponseData,
                )
            }

            13 -> {
                // The billing client is held in an ObjectRef, and its element is read only when
                // this runs. That picks up whatever client was stored there after this action was
                // created.
                val billingClients = target as Ref.ObjectRef<*>
                val billingClientVersion = payload as BillingVersion
                val context = extra as Context
                // When CrashShield has disabled BillingHelper, nothing runs. Otherwise any
                // throwable from the query is routed to CrashShield instead of escaping.
                if (CrashShield.isDisabled(BillingHelper::class.java)) {
                    return
                }
                try {
                    (billingClients.element as BillingClient).queryPurchases(
                        ProductType.SUBS,
                        PurchaseCallback(billingClientVersion, context, 1)
                    )
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(
                        BillingHelper::class.java,
                        th
                    )
                }
            }

            14 -> {
                val subscriptionQuery = target as SubscriptionQuery
                val productType = payload as ProductType
                val runnable2 = extra as Runnable
                if (CrashShield.isDisabled(SubscriptionQuery::class.java)) {
                    return
                }
                try {
                    val listenerClass = subscriptionQuery.listenerClass
                    // Creates a dynamic proxy that implements the listener interface loaded at
                    // runtime. Every call on the proxy goes to BillingProxyHandler, which holds
                    // the query, the product type and the follow-up runnable.
                    val newProxyInstance = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        BillingProxyHandler(
                            subscriptionQuery,
                            productType,
                            runnable2
                        )
                    )
                    val billingClientClass = subscriptionQuery.billingClientClass
                    val queryMethod = subscriptionQuery.queryMethod
                    // Stays null if CrashShield has disabled this query object or if reading the
                    // client throws. The reflective call below is still made with that null
                    // receiver.
                    var billingClient: Any? = null
                    if (!CrashShield.isDisabled(subscriptionQuery)) {
                        try {
                            billingClient = subscriptionQuery.billingClient
                        } catch (th2: Throwable) {
                            CrashShield.handleThrowable(
                                subscriptionQuery,
                                th2
                            )
                        }
                    }
                    // Invokes queryMethod reflectively on the client, passing the product type
                    // string and the proxy as the listener. No compile-time billing types are
                    // needed for this.
                    ReflectionInvoker.invokeMethod(
                        billingClientClass,
                        queryMethod,
                        billingClient,
                        productType.type,
                        newProxyInstance
                    )
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(
                        SubscriptionQuery::class.java,
                        th
                    )
                }
            }

            15 -> {
                val query = target as InAppQuery
                val productType = payload as ProductType
                val runnable2 = extra as Runnable
                if (CrashShield.isDisabled(InAppQuery::class.java)) {
                    return
                }
                try {
                    val listenerClass2 = query.listenerClass
                    // Follows the same flow as kind 14, with two differences. The proxy's handler
                    // is EventHandlerStub, given the product type and runnable as an argument
                    // array. The query arguments come from queryParams rather than the raw type
                    // string.
                    val newProxyInstance2 = Proxy.newProxyInstance(
                        listenerClass2.classLoader,
                        arrayOf(listenerClass2),
                        EventHandlerStub(
                            query,
                            arrayOf<Any>(productType, runnable2)
                        )
                    )
                    val billingClientClass = query.billingClientClass
                    val queryMethod = query.queryMethod
                    var billingClient: Any? = null
                    if (!CrashShield.isDisabled(query)) {
                        try {
                            billingClient = query.billingClient
                        } catch (th4: Throwable) {
                            CrashShield.handleThrowable(
                                query,
                                th4
                            )
                        }
                    }
                    ReflectionInvoker.invokeMethod(
                        billingClientClass,
                        queryMethod,
                        billingClient,
                        query.queryParams(productType),
                        newProxyInstance2
                    )
                } catch (th3: Throwable) {
                    CrashShield.handleThrowable(
                        InAppQuery::class.java,
                        th3
                    )
                }
            }

            16 -> {
                val handler = target as RequestHandler
                val request = payload as RequestData
                val values = extra as Bundle
                // complete receives the bundle only if processValues finished without throwing. A
                // RequestException instead yields a completion with null values and the exception.
                // Other exceptions are not caught here.
                try {
                    handler.processValues(values, request)
                    handler.complete(request, values, null)
                } catch (th5: RequestException) {
                    handler.complete(
                        request,
                        null,
                        th5
                    )
                }
            }

            17 -> {
                val extrasMutator = target as ExtrasHandler
                val request = payload as RequestData
                val bundle = extra as Bundle
                // handleSuccess runs only after processValues succeeds.
                try {
                    extrasMutator.processValues(bundle, request)
                    extrasMutator.handleSuccess(bundle, request)
                } catch (th6: ApiException) {
                    // An ApiException carries a structured error, so its type, its message and its
                    // numeric code are all passed on. The code is converted to a string, so 400
                    // becomes "400". A plain RequestException supplies only its message.
                    val apiError = th6.error
                    extrasMutator.handleError(
                        request,
                        apiError.errorType,
                        apiError.errorMessage(),
                        java.lang.String.valueOf(apiError.errorCode)
                    )
                } catch (th7: RequestException) {
                    extrasMutator.handleError(
                        request,
                        null,
                        th7.message,
                        null
                    )
                }
            }

            18 -> {
                val pending = target as SafetyNetClient
                val bridge = payload as Context
                val factory = extra as TaskCompletionSource<Any?>
                // Availability is checked against the minimum APK version from SafetyNetKeys.
                // Status 0 resolves the task with an attestation result built from the context.
                val status = pending.isServiceAvailable(bridge, SafetyNetKeys.minApkVersion)
                if (status == 0) {
                    factory.setResult(AttestationResult.create(bridge))
                } else {
                    // Each listed status maps to a readable reason, and any other non-zero status
                    // becomes "Unknown error.". For example, status 2 produces an exception whose
                    // message ends with the out-of-date text.
                    val statusMessage = when (status) {
                        1 -> "Google Play services is missing on this device."
                        2 -> "The installed version of Google Play services is out of date."
                        3 -> "The installed version of Google Play services has been disabled on this device."
                        18 -> "Google Play services is currently being updated on this device."
                        9 -> "The version of the Google Play services installed on this device is not authentic."
                        else -> "Unknown error."
                    }
                    factory.setException(IllegalStateException("SafetyNet unavailable; unable to connect to Google Play Services: $statusMessage"))
                }
            }

            19 -> {
                val receiver = target as ListenerWrapper
                val status = payload
                val message = extra as FirestoreException?
                if (receiver.cancelled) {
                    return
                }
                // Reached only while the wrapper is not cancelled, so events that arrive after
                // cancellation are dropped. The value and a possibly null FirestoreException go to
                // the listener in one call.
                receiver.listener.onEvent(status, message)
            }

            20 -> {
                val client = target as SyncEngine
                val reader = payload as BundleReader
                val value = extra as BundleEvent
                val syncState = client.syncState
                val change = syncState.localStore
                try {
                    // The metadata may already have been read. If not, the first element must be
                    // metadata, and bytesRead is reset so that later byte counts exclude the
                    // metadata's own bytes.
                    var bundleMetadata = reader.metadata
                    if (bundleMetadata == null) {
                        val next = reader.readNextElement()
                        if (next !is BundleMetadata) {
                            reader.fail("Expected first element in bundle to be a metadata object")
                            throw NullPointerException()
                        }
                        bundleMetadata = next
                        reader.metadata = bundleMetadata
                        reader.bytesRead = 0L
                    }
                    // When hasNewerBundle returns true, no elements are read. The task completes
                    // at once, with total documents and total bytes reported as both loaded and
                    // total.
                    if (change.hasNewerBundle(bundleMetadata)) {
                        value.setResult(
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
                        // Otherwise an initial progress of zero documents and zero bytes is
                        // published before any element is loaded.
                        value.updateProgress(
                            BundleProgress(
                                0,
                                bundleMetadata.totalDocuments,
                                0L,
                                bundleMetadata.totalBytes,
                                null,
                                2,
                            ),
                        )
                        val bundleLoader = BundleLoader(change, bundleMetadata)
                        var lastBytesRead = 0L
                        // Reads elements until readNextElement returns null. Each element is
                        // charged with the bytes read since the previous element: if bytesRead
                        // goes to 120 and then 300, the elements get 120 and 180.
                        while (true) {
                            // Re-checks the metadata on each pass and applies the same
                            // first-element rule whenever the reader's metadata is null.
                            if (reader.metadata == null) {
                                val metadataElement = reader.readNextElement()
                                if (metadataElement !is BundleMetadata) {
                                    reader.fail("Expected first element in bundle to be a metadata object")
                                    throw NullPointerException()
                                }
                                reader.metadata = metadataElement
                                reader.bytesRead = 0L
                            }
                            val nextElement = reader.readNextElement() ?: break
                            val bytesRead = reader.bytesRead
                            val loaderElement = bundleLoader.addElement(
                                nextElement,
                                bytesRead - lastBytesRead,
                            )
                            // addElement returns progress only for some elements. A null result
                            // means there is nothing new to publish.
                            if (loaderElement != null) {
                                value.updateProgress(loaderElement)
                            }
                            lastBytesRead = bytesRead
                        }
                        // Changes are applied to the sync state before the bundle metadata is
                        // saved. The final full progress is set only after both steps.
                        syncState.applyChanges(bundleLoader.applyChanges(), null)
                        val job = PersistTask(21, change, bundleMetadata)
                        change.persistence.runTransaction("Save bundle", job)
                        value.setResult(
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
                    // Any failure, including the metadata check above, completes the task with an
                    // INVALID_ARGUMENT FirestoreException that wraps the cause.
                    Logging.log(2, "Firestore", "Loading bundle failed : %s", e)
                    value.setException(
                        FirestoreException(
                            "Bundle failed to load",
                            FirestoreErrorCode.INVALID_ARGUMENT,
                            e
                        ),
                    )
                } finally {
                    try {
                        // The source is closed whether loading succeeded, was skipped or failed.
                        // An error while closing is only logged.
                        reader.source.close()
                    } catch (others: IOException) {
                        Logging.log(2, "SyncEngine", "Exception while closing bundle", others)
                    }
                }
            }

            21 -> {
                val engine = target as SyncEngine
                val queryName = payload as String
                val store = extra as TaskCompletionSource<Any?>
                val stream = engine.localStore
                // Looks up the named query in one persistence transaction. The task resolves to
                // null when nothing is stored under that name.
                val lookup = QueryLookup(24, stream, queryName)
                val namedQueryRef =
                    stream.persistence.runTransactionWithResult("Get named query", lookup) as NamedQueryRef?
                if (namedQueryRef != null) {
                    val namedResults = namedQueryRef.bundledQuery
                    val results = namedResults.target
                    // Builds the query from the bundled target's fields. The limit type is taken
                    // from the bundled query, not from the target.
                    store.setResult(
                        QueryResult(
                            results.path,
                            results.collectionGroup,
                            results.filters,
                            results.orderBy,
                            results.limit,
                            namedResults.limitType,
                            results.startAt,
                            results.endAt,
                        ),
                    )
                } else {
                    store.setResult(null)
                }
            }

            22 -> {
                val syncEngineOwner = target as SyncEngine
                val mutations = payload as List<*>
                val nextSnapshot = extra as TaskCompletionSource<*>
                val syncState = syncEngineOwner.syncState
                // assertCallback is called with the operation name before anything is written.
                syncState.assertCallback("writeMutations")
                val localStore = syncState.localStore
                val timestamp = Timestamp(Date())
                // Keys are gathered into a set, so several mutations on the same document
                // contribute only one key.
                val keys = HashSet<Any?>()
                for (mutation in mutations as List<Mutation>) {
                    keys.add(mutation.key)
                }
                // All mutations are written locally in one transaction and stamped with the single
                // timestamp taken above.
                val mutationWriter = MutationWriter(localStore, keys, mutations, timestamp, 3)
                val batchResult =
                    localStore.persistence.runTransactionWithResult("Locally write mutations", mutationWriter) as MutationBatchResult
                val batchId = batchResult.batchId
                val mutationCallbacks = syncState.mutationCallbacks as HashMap<Any?, Any?>
                // Callbacks are grouped first by current user and then by batch id. A user's map
                // is created the first time it is needed.
                var userCallbacks = mutationCallbacks[syncState.currentUser] as MutableMap<Any?, Any?>?
                if (userCallbacks == null) {
                    userCallbacks = HashMap()
                    mutationCallbacks[syncState.currentUser] = userCallbacks
                }
                // The completion source is stored under the batch id before changes are applied
                // and before the write pipeline is filled.
                userCallbacks[batchId] = nextSnapshot
                syncState.applyChanges(batchResult.changes, null)
                syncState.remoteStore.fillWritePipeline()
            }

            23 -> {
                val localStore = target as LocalStore
                val targetRequest = payload as ListenTarget
                val value = extra as QueryData
                val idGenerator = localStore.targetIdGenerator
                val targetID = idGenerator.nextId
                // Target ids advance by 2, so every id from this generator keeps the parity of its
                // starting value: a start of 2 yields 2, 4, 6. Reading the id and storing the next
                // one are separate steps with no locking here.
                idGenerator.nextId = targetID + 2
                targetRequest.targetId = targetID
                // The new target is stamped with the cache's last remote snapshot version. It is
                // attached to the request first and then registered in the target cache.
                val targetData = TargetData(
                    value,
                    targetID,
                    localStore.persistence.getTargetCache().getLastRemoteSnapshotVersion(),
                    QueryPurpose.LISTEN,
                )
                targetRequest.targetData = targetData
                localStore.targetCache.addTargetData(targetData)
            }

            24 -> {
                val task = target as Callable<*>
                val executor = payload as Executor
                val source = extra as TaskCompletionSource<*>
                // call() must return a Task, and its result is passed into source through
                // ContinuationHandler on the given executor. Exceptions from call() itself,
                // including a failed cast, fail source directly. Any other Throwable is wrapped in
                // an IllegalStateException.
                try {
                    (task.call() as Task<Any?>).continueWith(
                        executor,
                        ContinuationHandler(source)
                    )
                } catch (e2: Exception) {
                    source.setException(e2)
                } catch (th: Throwable) {
                    source.setException(
                        IllegalStateException(
                            "Unhandled throwable in callTask.",
                            th
                        )
                    )
                }
            }

            25 -> {
                val sessionHandler = target as IntentHandler
                val term = payload as Intent
                val components = extra as TaskCompletionSource<Any?>
                // The finally block resolves the task with null even if handleIntent throws, and
                // that exception still propagates out of run().
                try {
                    sessionHandler.handleIntent(term)
                } finally {
                    components.setResult(null)
                }
            }

            26 -> {
                val contextClient = target as KeyHandler
                val key = payload as KeyData
                val source = extra as KeyEvent
                // Sends a synthetic key event with false as the first argument, using the key
                // data's physical and logical keys and the original event's time.
                contextClient.sendSyntheticEvent(false, key.physicalKey, key.logicalKey, source.eventTime)
            }

            27 -> {
                val request = target as AuthRequest
                val callback = payload as AuthCallback
                val forceRefresh = extra as Boolean
                val user = CurrentUsers.currentUser(request)
                // With no current user, the callback receives an error and no token is requested.
                if (user == null) {
                    callback.error(TaskResult.noCurrentUser())
                } else {
                    try {
                        val instance = user as UserImpl
                        val authInstance = FirebaseAuth.getInstance(FirebaseApp.getInstance(instance.appName))
                        // Tasks.await blocks the running thread until the token task finishes. A
                        // failure is caught below and reported through the callback.
                        val tokenResult = Tasks.await(authInstance.getIdToken(user, forceRefresh)) as TokenResult
                        callback.success(ArgChecks.toTokenMap(tokenResult))
                    } catch (exception: Exception) {
                        callback.error(TaskResult.fromException(exception))
                    }
                }
            }

            28 -> {
                val app = payload as FirebaseApp
                val taskController = extra as TaskCompletionSource<Any?>
                try {
                    // checkNotDeleted runs before each read from the app. Target is not used in
                    // this kind.
                    app.checkNotDeleted()
                    val name = app.name
                    app.checkNotDeleted()
                    val options = FirebaseCore.toPigeonOptions(app.options)
                    val dataCollectionEnabled = app.isDataCollectionEnabled()
                    // Blocks until the plugin registry returns the constants for this app.
                    val pluginConstants = Tasks.await(
                        FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(
                            app
                        )
                    )
                    val constantsResult = ConstantsResult()
                    // name and pluginConstants are both required. A null in either fails the task
                    // with an IllegalStateException that names the field, and every exception in
                    // this block goes to setException.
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
                    taskController.setResult(constantsResult)
                } catch (throwable: Exception) {
                    taskController.setException(throwable)
                }
            }

            else -> {
                val request = target as FirestoreBridge
                val operations = payload as List<*>
                val completion = extra as FirestoreCallback
                val firestore: FirebaseFirestore
                val batch: BatchWriter
                val iterator: Iterator<*>
                try {
                    // Failures during setup, such as getting the Firestore instance or configuring
                    // its client, are reported and end the run before any operation is read.
                    firestore = FirestoreFactory.getFirestore(request)
                    firestore.client.ensureConfigured()
                    batch = BatchWriter(firestore)
                    iterator = operations.iterator()
                } catch (e2: Exception) {
                    TaskUtils.reportError(completion, e2)
                    return
                }
                // Each pass either queues one operation or, once the iterator is empty, commits
                // the batch. Any exception is reported through completion and returns at once, so
                // later operations are skipped and the batch is never committed.
                while (true) {
                    val operation: BatchOperation
                    val data: Map<*, *>?
                    val documentRef: DocumentRef
                    val ordinal: Int
                    try {
                        if (!iterator.hasNext()) {
                            // All operations are queued; commit the batch.
                            batch.verifyNotCommitted()
                            // verifyNotCommitted is checked before committed is set to true, and
                            // the same check guards each mutation added below.
                            batch.committed = true
                            // An empty batch skips the client call and completes with a ready null
                            // task. This happens, for example, when operations is empty or when
                            // every operation had an unhandled ordinal.
                            val task: Task<*> = if (!(batch.mutations as ArrayList<*>).isEmpty()) {
                                val owner = batch.firestore as FirebaseFirestore
                                owner.client.call(CommitFunction(batch, 3)) as Task<*>
                            } else {
                                Tasks.forResult(null)
                            }
                            // Blocks until the commit finishes. If the commit fails, the exception
                            // is reported by the catch below instead of success being sent.
                            Tasks.await(task)
                            completion.success(null)
                            return
                        }
                        operation = iterator.next() as BatchOperation
                        val operationType = operation.type
                        // A type of 0 is rejected by throwing, and the catch turns that into an
                        // error report.
                        if (operationType == 0) {
                            throw NullPointerException()
                        }
                        val field = operation.path
                        Objects.requireNonNull(field)
                        data = operation.data
                        documentRef = firestore.document(field)
                        // Maps the operation's type to the ordinal used by the when below.
                        // Ordinals other than 1, 2 and 3 queue nothing.
                        ordinal = OperationType.ordinalOf(operationType)
                    } catch (e2: Exception) {
                        TaskUtils.reportError(completion, e2)
                        return
                    }
                    val documentKey = documentRef.key
                    try {
                        when (ordinal) {
                            // Ordinal 1 parses data as update fields and adds a mutation that
                            // requires the document to exist. checkOwns and verifyNotCommitted run
                            // before the mutation is added.
                            1 -> {
                                Objects.requireNonNull(data)
                                val parsed =
                                    (batch.firestore as FirebaseFirestore).userDataReader.parseUpdateData(data)
                                (batch.firestore as FirebaseFirestore).checkOwns(documentRef)
                                batch.verifyNotCommitted()
                                (batch.mutations as ArrayList<Any?>).add(
                                    parsed.toMutation(
                                        documentKey,
                                        Precondition.exists(true),
                                    ),
                                )
                            }

                            // Ordinal 2 requires set options. If merge is true, MERGE is used.
                            // Otherwise, a missing mergeFields list means a full OVERWRITE through
                            // batch.set followed by continue. A present mergeFields list is parsed
                            // into the field paths to merge.
                            2 -> {
                                val setOptions = operation.options
                                Objects.requireNonNull(setOptions)
                                val merge = setOptions.merge
                                val mergeEntry: MergeFields
                                val values: Map<*, *>?
                                if (merge != null && merge) {
                                    Objects.requireNonNull(data)
                                    mergeEntry = MergeFields.MERGE
                                    values = data
                                } else {
                                    val paths = setOptions.mergeFields
                                    if (paths == null) {
                                        Objects.requireNonNull(data)
                                        batch.set(
                                            documentRef,
                                            data,
                                            MergeFields.OVERWRITE,
                                        )
                                        // continue skips the batch.set call below, because values
                                        // and mergeEntry are not assigned on this path.
                                        continue
                                    }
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

                            // Ordinal 3 ignores data and adds an entry for the document key with
                            // no precondition.
                            3 -> {
                                (batch.firestore as FirebaseFirestore)
                                    .checkOwns(documentRef)
                                batch.verifyNotCommitted()
                                (batch.mutations as ArrayList<Any?>).add(
                                    MutationEntry(
                                        documentKey,
                                        Precondition.NONE,
                                    ),
                                )
                            }
                        }
                    } catch (e2: Exception) {
                        // An error while queuing one operation ends the run. Operations already
                        // queued stay in a batch that is never committed.
                        TaskUtils.reportError(completion, e2)
                        return
                    }
                }
            }
        }
    }
}
