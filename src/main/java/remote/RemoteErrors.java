package remote;

import app.dispatch2.Dispatcher;
import store.ErrorCode;
import store.FirestoreException;

public final class RemoteErrors {
    /** Maps the failure of an RPC that returns nothing to a store exception. */
    public static final Dispatcher voidContinuation = new Dispatcher(21);

    private RemoteErrors() {}

    public static FirestoreException exceptionFromStatus(rpc.Status status) {
        return new FirestoreException(status.description, ErrorCode.values()[status.code]);
    }
}
