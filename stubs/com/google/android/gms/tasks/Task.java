// Stand-in for Play services' task library (com.google.android.gms.tasks): a result that completes once;
// listeners and continuations run on the executor given, or inline.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> listeners = new ArrayList<>();

    boolean complete(T value, Exception error) {
        List<Runnable> pending;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            pending = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable listener : pending) {
            listener.run();
        }
        return true;
    }

    synchronized void waitForCompletion() throws InterruptedException {
        while (!complete) {
            wait();
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        // This stub has no cancelled state; Play services also reports a cancelled task as
        // unsuccessful.
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        Exception error = getException();
        if (type.isInstance(error)) {
            throw type.cast(error);
        }
        return getResult();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs the listener inline, on the completing or calling thread, unlike Play services,
        // which calls it on the main application thread.
        return addOnCompleteListener(Runnable::run, listener);
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        Runnable run = () -> executor.execute(() -> listener.onComplete(this));
        synchronized (this) {
            if (!complete) {
                listeners.add(run);
                return this;
            }
        }
        run.run();
        return this;
    }

    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        // Runs the continuation inline too, where Play services runs it on the main application
        // thread.
        return continueWith(Runnable::run, continuation);
    }

    public <R> Task<R> continueWith(Executor executor, Continuation<T, R> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        addOnCompleteListener(executor, task -> {
            try {
                source.setResult(continuation.then(task));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        return continueWithTask(Runnable::run, continuation);
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        addOnCompleteListener(executor, task -> {
            try {
                continuation.then(task).addOnCompleteListener(next -> source.getTask().complete(next.result, next.exception));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
