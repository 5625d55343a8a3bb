/*
 * Creates a service object from the dependencies a container supplies.
 */
package components;

public interface ComponentFactory {
    Object createService(common.DependencyContainer container);
}
