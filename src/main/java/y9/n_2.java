package y9;

public enum n_2 {
    EQUAL,
    ARRAY_CONTAINS,
    ARRAY_CONTAINS_ANY
}
