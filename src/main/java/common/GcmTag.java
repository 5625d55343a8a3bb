/*
 * An empty class whose only content is that it implements GcmBuilderTag.
 */
package common;

public final class GcmTag implements n.GcmBuilderTag {
}
