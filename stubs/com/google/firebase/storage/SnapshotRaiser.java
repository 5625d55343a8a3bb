// Stand-in for the storage SDK's listener callback: raises one transfer-task event on a listener.
package com.google.firebase.storage;

public interface SnapshotRaiser {
    void c(Object listener, TaskSnapshot snapshot);
}
