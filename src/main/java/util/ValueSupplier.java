/*
 * Produces an untyped value on demand and takes no arguments.
 */
package util;

public interface ValueSupplier {
    Object get();
}
