// Stand-in for the analytics SDK's flag registry: touching a flag group needs no work here.
package com.google.android.gms.internal.measurement;

public final class zzql {
    private zzql() {}

    public static void zza() {
    }
}
