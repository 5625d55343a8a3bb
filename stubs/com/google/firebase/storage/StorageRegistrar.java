// Stand-in for the storage SDK's registrar: its one component builds the storage service for the container's app.
package com.google.firebase.storage;

import app.dispatch2.TaggedCallback;
import com.google.firebase.components.ComponentRegistrar;
import common.DependencyContainer;
import components.Qualifier;
import firebase.FirebaseApp;
import java.util.Collections;
import java.util.List;

public final class StorageRegistrar implements ComponentRegistrar {
    @Override
    public List<?> getComponents() {
        return Collections.singletonList(new TaggedCallback(this, 2));
    }

    public static Object storage(StorageRegistrar registrar, DependencyContainer container) {
        return new FirebaseStorage((FirebaseApp) container.get(Qualifier.of(FirebaseApp.class)));
    }
}
