/*
 * Lists the operators that JpaFilter handles: four numeric comparisons, equality, and three
 * upper-cased text patterns.
 */
package pl.quavavel.commons.jpa;

public enum JpaFilterOperator {
    EQUAL,
    LT, LTE,
    GT, GTE,
    STARTS_WITH,
    ENDS_WITH,
    LIKE
}
