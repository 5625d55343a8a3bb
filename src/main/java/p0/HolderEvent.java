package p0;

/**
 * The type of events a kind 3 holder carries.
 */
public interface HolderEvent {
}
