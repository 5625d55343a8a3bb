/*
 * Declares an empty class with no fields or methods.
 */
package selection;

public class TrackChoice {
}
