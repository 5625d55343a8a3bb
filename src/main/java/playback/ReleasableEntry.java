/*
 * Holds one releasable resource in a final public field.
 */
package playback;

public final class ReleasableEntry {
    public final resources.Releasable resource;

    public ReleasableEntry(resources.Releasable resource) {
        this.resource = resource;
    }
}
