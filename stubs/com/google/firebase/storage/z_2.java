// Stand-in for the storage SDK's listener callback: raises one transfer-task event on a listener.
package com.google.firebase.storage;

public interface z_2 {
    void c(Object listener, s_2 snapshot);
}
