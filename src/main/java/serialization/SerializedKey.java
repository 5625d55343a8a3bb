/*
 * An empty interface that ProtoKey implements to type a serialized key.
 */
package serialization;

public interface SerializedKey {
}
