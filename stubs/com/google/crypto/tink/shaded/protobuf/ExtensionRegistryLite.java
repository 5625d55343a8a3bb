// Stand-in for protobuf's extension registry: key messages have no extensions, so it is always empty.
package com.google.crypto.tink.shaded.protobuf;

public final class ExtensionRegistryLite {
    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {
    }

    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
