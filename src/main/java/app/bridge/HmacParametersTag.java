/*
 * An empty final class: it carries no state and no behavior of its own.
 */
package app.bridge;

public final class HmacParametersTag {
}
