// Stands in for the vendor's registrar of the document store: it builds the project's store client from the container's committer and listener.
package com.google.firebase.firestore;

import app.dispatch.DispatchHandler;
import com.google.firebase.components.ComponentRegistrar;
import common.DependencyContainer;
import components.Qualifier;
import java.util.List;

public final class FirestoreRegistrar implements ComponentRegistrar {
    @Override
    public List<?> getComponents() {
        return List.of(new DispatchHandler(7));
    }

    public static Object firestore(DependencyContainer c) {
        return new FirebaseFirestore(new core.StoreClient((remote.Committer) c.get(Qualifier.of(remote.Committer.class)),
                (sync.EventListener) c.get(Qualifier.of(sync.EventListener.class))));
    }
}
