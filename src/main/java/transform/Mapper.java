/*
 * Single-method contract that turns one untyped input object into an output object.
 */
package transform;

public interface Mapper {
    Object apply(Object input);
}
