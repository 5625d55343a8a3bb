/*
 * An empty class with no members; only its type is used.
 */
package common;

public final class CmacKeyTag {
}
