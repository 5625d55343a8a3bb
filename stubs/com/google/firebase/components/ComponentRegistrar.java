// Stand-in for the vendor SDK's component registrar: lists the components a library contributes.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<?> getComponents();
}
