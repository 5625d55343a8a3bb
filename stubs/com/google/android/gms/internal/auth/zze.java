// Stand-in for the account-token service's binder interface: the service itself is handed in as a local binder.
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.internal.auth.zze";

    Bundle zze(Account account, String scope, Bundle options) throws RemoteException;

    static zze zzb(IBinder binder) {
        return (zze) binder.queryLocalInterface(DESCRIPTOR);
    }
}
