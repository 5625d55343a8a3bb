/*
 * Declares an empty final class with no fields or methods.
 */
package params;

public final class SivParamsTag {
}
