/*
 * A function from one Object input to an Object result.
 */
package functional;

public interface Applier {
    Object apply(Object input);
}
