// Stands in for the vendor's registrar of the installation-id component: it builds the project's helper on the container's executor.
package com.google.firebase.installations;

import app.dispatch.DispatchHandler;
import com.google.firebase.components.ComponentRegistrar;
import common.DependencyContainer;
import components.Qualifier;
import java.util.List;
import java.util.concurrent.Executor;

public final class FirebaseInstallationsRegistrar implements ComponentRegistrar {
    @Override
    public List<?> getComponents() {
        return List.of(new DispatchHandler(8));
    }

    public static Object installations(DependencyContainer c) {
        return new installations.InstallationsHelper((Executor) c.get(Qualifier.of(Executor.class)));
    }
}
