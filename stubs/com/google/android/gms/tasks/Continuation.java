// Stand-in for Play services' task library: maps a finished task to a value.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface Continuation<T, R> {
    R then(@NonNull Task<T> task) throws Exception;
}
