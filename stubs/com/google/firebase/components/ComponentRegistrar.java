// Stand-in for the Firebase SDK's component registrar: lists the components a library contributes.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<?> getComponents();
}
