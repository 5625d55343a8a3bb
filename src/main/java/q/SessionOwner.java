package q;

/**
 * The owner of a service session (kind 2 holder).
 */
public interface SessionOwner {
}
