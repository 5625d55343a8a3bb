// Stand-in for the storage SDK's transfer-task snapshot: how far a transfer has got.
package com.google.firebase.storage;

public class TaskSnapshot {
    public final long bytesTransferred;
    public final long totalBytes;

    public TaskSnapshot(long bytesTransferred, long totalBytes) {
        this.bytesTransferred = bytesTransferred;
        this.totalBytes = totalBytes;
    }
}
