package model;

/** A document read from the local store: found, known missing, or neither (unknown). */
public interface StoredDocument {
    boolean exists();

    boolean isKnownMissing();
}
