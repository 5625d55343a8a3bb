// Stands in for the vendor's registrar of event-transport factories: each factory is bound to the app's Context from the container and to a destination.
package com.google.firebase.datatransport;

import android.content.Context;
import common.DependencyContainer;
import components.Qualifier;

public final class TransportRegistrar {
    public static Object a(DependencyContainer c) {
        return new Factory((Context) c.get(Qualifier.of(Context.class)), "legacy");
    }

    public static Object b(DependencyContainer c) {
        return new Factory((Context) c.get(Qualifier.of(Context.class)), "legacy");
    }

    public static Object c(DependencyContainer c) {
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
