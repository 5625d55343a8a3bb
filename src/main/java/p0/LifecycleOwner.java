package p0;

/**
 * A lifecycle owner, handed in by the caller.
 */
public interface LifecycleOwner {
}
