// Stand-in for Play services' task library: maps a task's result to the next task.
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
    Task<R> then(T result) throws Exception;
}
