/*
 * Callback contract that takes one untyped value per call and returns nothing.
 */
package util;

public interface ElementConsumer {
    void accept(Object value);
}
