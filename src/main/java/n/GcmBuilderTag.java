/*
 * Declares an empty marker interface with no members to implement.
 */
package n;

public interface GcmBuilderTag {
}
