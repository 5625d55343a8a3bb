/*
 * Declares one method for freeing whatever an implementer holds.
 */
package resources;

public interface Releasable {
    void release();
}
