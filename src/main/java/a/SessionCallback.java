package a;

/**
 * The callback of a service session (kind 2 holder).
 */
public interface SessionCallback {
}
