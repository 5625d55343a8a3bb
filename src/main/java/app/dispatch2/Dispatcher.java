/*
 * Implements many single-method callback interfaces in one class and picks each method's behaviour
 * from the integer kind fixed at construction, so each use site creates an instance with the kind
 * it needs. apply covers store setup, client operations queued after ensureOpen, and reading the
 * first column of a Cursor. c forwards storage task snapshots to a callback and wakes threads
 * waiting on a pause or resume lock. parseKey and validate turn a serialized HMAC key into a key
 * object and a primitive, and the two then methods convert or chain Task results.
 */
package app.dispatch2;

import android.database.Cursor;

import app.bridge.ComponentHolder;
import app.bridge.Defaults;
import channel.reply.ReplyMode;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentRegistrar;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import secrets.Wrapper;

public final class Dispatcher implements
        callbacks.Listener,
        callbacks.Handler,
        serialization.Parser,
        serialization.Serializer,
        consumers.ValueConsumer,
        mapping.Mapper,
        remote.Writer,
        remote.Reader,
        observe.Observer,
        com.google.firebase.storage.SnapshotRaiser,
        registrars.ComponentCollector,
        Continuation,
        SuccessContinuation {
    // Selects which behaviour each callback method runs.
    public final int kind;

    /**
     * The kind never changes after construction, so an instance always runs the same branch of
     * each switch; a kind with no case of its own falls to that method's default branch.
     */
    public Dispatcher(int kind) { this.kind = kind; }

    @Override public void onResult(Object result) { String text = (String) result; }
    /**
     * Hands this instance's kind to the pending request, which decides what the number means.
     */
    @Override public void accept(Object pending) {
        ((requests.PendingRequest) pending).update(kind);
    }
    @Override public Object apply(Object ctx) {
        switch (kind) {
            case 0:
                store.StoreSettings it = (store.StoreSettings) ctx;
                store.CacheConfig t = it.cacheSettings;
                // Disk components are chosen when the cache settings are a disk config, and
                // persistenceEnabled decides only when no cache settings are set; for example, a
                // memory cache config with persistenceEnabled true still yields memory components.
                return (t != null ? (t instanceof store.DiskCacheConfig) : it.persistenceEnabled)
                        ? new core.DiskComponents(it)
                        : new core.MemoryComponents(it);
            case 1: {
                core.StoreClient client = (core.StoreClient) ctx;

                client.ensureOpen();


                // The source goes to the queued runnable, and the caller gets the source's task
                // rather than anything returned by enqueue.
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();

                runnables.IndexedRunnable runnable = new runnables.IndexedRunnable(18, client, source);
                client.queue.enqueue(runnable);
                return source.getTask();
            } case 2: {
                core.StoreClient client = (core.StoreClient) ctx;
                client.ensureOpen();
                // Cases 2 and 3 differ only in the number passed to ClientTask (3 versus 2), and
                // both return whatever the queue gives back for that task.
                core.ClientTask clientTask = new core.ClientTask(client, 3);
                return client.queue.enqueue(clientTask);
            }
            case 3: {
                core.StoreClient client = (core.StoreClient) ctx;
                client.ensureOpen();
                core.ClientTask clientTask = new core.ClientTask(client, 2);
                return client.queue.enqueue(clientTask);
            }
            // Kinds 5 to 8 and any unlisted kind read column 0 of the cursor's current row; only
            // kind 6 reads it as an int, and the others read it as a long.
            case 5: return ((Cursor) ctx).getLong(0);
            case 6: return ((Cursor) ctx).getInt(0);
            case 7: return ((Cursor) ctx).getLong(0);
            case 8: return ((Cursor) ctx).getLong(0);
            case 4: {

                Executor executor = (Executor) ctx;
                // Kind 4 returns an already failed task carrying FAILED_PRECONDITION, so the
                // caller sees the refusal through the Task rather than as a thrown exception.
                return Tasks.forException(new store.FirestoreException(
                        "Persistence cannot be cleared while the firestore instance is running.",
                        store.ErrorCode.FAILED_PRECONDITION
                ));
            } default: return ((Cursor) ctx).getLong(0);
        }
    }
    @Override public List collect(ComponentRegistrar ctx) { return ctx.getComponents(); }
    @Override public void c(Object reg, com.google.firebase.storage.TaskSnapshot resource) {
        // Kind 26 reports taskState 1 and wakes threads waiting on resumeLock; every other kind
        // reports taskState 0 and wakes threads waiting on pauseLock.
        switch (this.kind) {
            case 26: {
                uploads.TaskStreamHandler handler = ((uploads.Pair) reg).handler;
                sinks.Callback callback = ((uploads.Pair) reg).callback;
                // Once the task holder is closed, the snapshot is dropped: nothing is sent and no
                // waiter is woken.
                if (handler.task.closed) return;


                HashMap map = handler.buildMap(resource, null);
                map.put("taskState", 1);
                callback.send(map);
                uploads.StorageTaskHolder holder = handler.task;
                // notifyAll must hold the lock's monitor or it throws
                // IllegalMonitorStateException, and because it comes after send, a woken waiter
                // resumes only after the callback has been handed the map.
                synchronized (holder.resumeLock) {
                    holder.resumeLock.notifyAll();
                }
                break;
            }
            default: {
                uploads.TaskStreamHandler handler = ((uploads.Pair) reg).handler;
                sinks.Callback callback = ((uploads.Pair) reg).callback;
                if (handler.task.closed) return;
                HashMap map1 = handler.buildMap(resource, null);
                map1.put("taskState", 0);
                callback.send(map1);
                uploads.StorageTaskHolder holder = handler.task;
                synchronized (holder.pauseLock) {
                    holder.pauseLock.notifyAll();
                }
                break;
            }
        }
    }
    @Override public Object validate(keys.KeyInput k) throws GeneralSecurityException {
        hmac.HmacKeySpec key = (hmac.HmacKeySpec) k;
        primitives.HmacPrimitive p = new primitives.HmacPrimitive(key);
        // The primitive is built first and mode 2's availability is checked afterwards; when that
        // mode is unavailable, a GeneralSecurityException is thrown instead of returning the
        // primitive.
        if (!ReplyMode.isAvailable(2)) {
            throw new GeneralSecurityException(
                    "Can not use HMAC in FIPS-mode, as BoringCrypto module is not available."
            );
        }
        return p;
    }
    @Override public void onChange(observe.Event e) {}
    @Override
    public keys.KeyInput parseKey(serialization.SerializedKey keyProto) throws GeneralSecurityException {
        serialization.ProtoKey serializedKey = (serialization.ProtoKey) keyProto;

        serialization.KeyFormat format = hmac.HmacKeyFormats.format;
        // This check sits outside the try, so a wrong type URL escapes as an
        // IllegalArgumentException rather than being turned into a GeneralSecurityException below.
        if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
            // The proto is parsed with an empty extension registry, and malformed bytes raise
            // InvalidProtocolBufferException, which the catch rethrows as a
            // GeneralSecurityException.
            protos.HmacKeyProto outerHmacKeyProto =
                    protos.HmacKeyProto.parseFrom(
                            serializedKey.value,
                            com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
            // A nonzero version is rejected here, and because the catch does not cover
            // GeneralSecurityException, this message reaches the caller unchanged.
            if (outerHmacKeyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // The parameters come from the proto: primary is the key value's length, secondary the
            // tag size, tertiary the hash, and quaternary the prefix taken from the serialized
            // key; for example, a 32-byte key value gives primary 32.
            ComponentHolder instance = new ComponentHolder((app.bridge.HmacParametersTag) null);
            instance.primary = outerHmacKeyProto.getKeyValue().size();
            instance.secondary = outerHmacKeyProto.getParams().getTagSize();
            instance.tertiary = hmac.HmacKeyFormats.parseHash(outerHmacKeyProto.getParams().getHash());
            instance.quaternary = hmac.HmacKeyFormats.parsePrefix(serializedKey.outputPrefix);
            hmac.HmacSettings parameters = instance.buildHmacParameters();
            builders.ParamsBuilder builder = new builders.ParamsBuilder(null);
            builder.parameters = parameters;
            builder.secret =
                    new Wrapper(bytes.ByteArrays.copy(outerHmacKeyProto.getKeyValue().toByteArray()), 10);
            // The key id is taken from the serialized key rather than from the parsed proto.
            builder.keyId = serializedKey.keyId;
            return builder.build();
        } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
                 | IllegalArgumentException e) {
            // Protobuf errors and IllegalArgumentException from inside the try all end with this
            // one message, and the original exception is not attached as the cause.
            throw new GeneralSecurityException("Parsing HmacKey failed");
        }
    }
    /**
     * Passes kind on to the event target, just as accept does for pending requests.
     */
    @Override public void invoke(Object req) { ((events.EventTarget) req).when(kind); }
    @Override public Task then(Object request) {
        switch (kind) {
            // Every kind takes the same path: the token is wrapped in a TokenResult inside an
            // already completed task.
            case 9: return Tasks.forResult(appcheck.TokenResult.fromToken((appcheck.Token) request));
            case 12: return Tasks.forResult(appcheck.TokenResult.fromToken((appcheck.Token) request));
            default: return Tasks.forResult(appcheck.TokenResult.fromToken((appcheck.Token) request));
        }
    }

    @java.lang.Override
    public java.lang.Object then(@androidx.annotation.NonNull Task task) throws java.lang.Exception {
        switch (kind) {
            // Kinds 10 and 11 never return a failed task: a failure becomes a completed task
            // holding a Result with a fixed token string and an ErrorInfo built from the
            // exception's message and the exception itself.
            case 10: return Tasks.forResult(
                    task.isSuccessful() ? appcheck.Result.of((tokens.IssuedToken) task.getResult()) : new appcheck.Result("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new errors.ErrorInfo(task.getException().getMessage(), task.getException()))
            );
            case 11: return Tasks.forResult(
                    task.isSuccessful() ? appcheck.Result.of((tokens.IssuedToken) task.getResult()) : new appcheck.Result("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new errors.ErrorInfo(task.getException().getMessage(), task.getException()))
            );
            // Kind 17 unwraps the Result's value on success and passes the original exception
            // through unchanged on failure.
            case 17: return task.isSuccessful()
                    ? Tasks.forResult(((appcheck.Result) task.getResult()).value)
                    : Tasks.forException(task.getException());
            // Kind 19 returns the document if it exists and null if it is known to be missing; any
            // other state throws UNAVAILABLE, because the cache cannot tell whether the server has
            // the document.
            case 19: model.StoredDocument o = (model.StoredDocument) task.getResult();
                if (o.exists()) {
                    return o;
                } else if (!o.isKnownMissing()) {
                    throw new store.FirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)",
                            store.ErrorCode.UNAVAILABLE);
                }
                return null;
            case 20: {
                ThreadPoolExecutor pool = core.Executors.pool;
                // Kind 20 drops the result: success becomes a task holding null, and failure keeps
                // the exception.
                return task.isSuccessful() ? Tasks.forResult(null) : Tasks.forException(task.getException());
            }
            case 21: {
                Dispatcher unused = remote.RemoteErrors.voidContinuation;
                if (task.isSuccessful()) {
                    // On success, kind 21 returns the result itself, not a Task wrapping it.
                    return (Void) task.getResult();
                }
                Exception exception = task.getException();
                // Status failures from the RPC layer are mapped to store exceptions
                if (exception instanceof rpc.CallStatusException) {
                    exception = remote.RemoteErrors.exceptionFromStatus(((rpc.CallStatusException) exception).status);
                } else if (exception instanceof rpc.CallStatusRuntimeException) {
                    exception = remote.RemoteErrors.exceptionFromStatus(((rpc.CallStatusRuntimeException) exception).status);
                }
                // Store exceptions, including those just mapped from a call status, are rethrown
                // as they are; any other exception is wrapped with UNKNOWN and kept as the cause.
                if (exception instanceof store.FirestoreException) {
                    throw exception;
                }
                throw new store.FirestoreException(exception.getMessage(), store.ErrorCode.UNKNOWN, exception);
            }
            case 22: {
                if (task.isSuccessful()) {
                    return ((responses.Response) task.getResult()).value;
                }
                Exception exception = task.getException();
                // Kind 22 treats a cancellation as a null result and rethrows every other failure
                // unchanged.
                if (!(exception instanceof cancellation.Cancelled)) {
                    throw exception;
                }
                return null;
            }
            case 23: {
                Object shared = Defaults.shared;
                // Kind 23 always yields 403 and every unlisted kind yields -1, whatever state the
                // task is in.
                return 403;
            }
            default: {
                Object shared = Defaults.shared;
                return -1;
            }
        }
    }
}
