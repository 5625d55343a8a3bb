/*
 * The operators a FieldFilter applies: equality and two array-membership tests.
 */
package y9;

public enum FilterOperator {
    EQUAL,
    ARRAY_CONTAINS,
    ARRAY_CONTAINS_ANY
}
