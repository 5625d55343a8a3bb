/*
 * A function from one object to another, exposed as a single method.
 */
package mapping;

public interface Mapper {
    Object apply(Object value);
}
