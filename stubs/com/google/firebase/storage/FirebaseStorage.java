// Stand-in for the storage SDK's service: the storage of one app.
package com.google.firebase.storage;

import firebase.FirebaseApp;

public final class FirebaseStorage {
    public final FirebaseApp app;

    FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }
}
