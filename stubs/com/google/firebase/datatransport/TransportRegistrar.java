// Stands in for the vendor's registrar of event-transport factories: each factory is bound to the app's Context from the container and to a destination.
package com.google.firebase.datatransport;

import android.content.Context;
import app.dispatch.DispatchHandler;
import com.google.firebase.components.ComponentRegistrar;
import common.DependencyContainer;
import components.Qualifier;
import java.util.List;

public final class TransportRegistrar implements ComponentRegistrar {
    @Override
    public List<?> getComponents() {
        return List.of(new DispatchHandler(4), new DispatchHandler(5), new DispatchHandler(6));
    }

    public static Object legacyFactory(DependencyContainer c) {
        // The Context is only stored here, whereas the vendor's factory methods first initialize
        // the shared transport runtime with it.
        return new Factory((Context) c.get(Qualifier.of(Context.class)), "legacy");
    }

    public static Object plainFactory(DependencyContainer c) {
        return new Factory((Context) c.get(Qualifier.of(Context.class)), "legacy");
    }

    public static Object defaultFactory(DependencyContainer c) {
        return new Factory((Context) c.get(Qualifier.of(Context.class)), "default");
    }

    public static final class Factory {
        public final Context context;
        public final String destination;

        Factory(Context context, String destination) {
            this.context = context;
            this.destination = destination;
        }
    }
}
