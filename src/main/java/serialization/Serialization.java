/*
 * An empty interface that ProtoSerialization implements to type a serialized key.
 */
package serialization;

public interface Serialization {
}
