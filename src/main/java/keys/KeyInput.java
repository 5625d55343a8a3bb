/*
 * An empty marker interface; implementing it adds no methods.
 */
package keys;

public interface KeyInput {
}
