/*
 * Holds the three filter inputs in public mutable fields and returns them from the accessors, so
 * JpaFilter's default toPredicate operates on them.
 */
package pl.quavavel.commons.jpa;

public class JpaFilterImpl implements JpaFilter{

    public String fieldName;
    public String fieldValue;
    public JpaFilterOperator operator;

    /**
     * No argument is checked here; null values only cause errors once toPredicate runs.
     */
    public JpaFilterImpl(String fieldName, String fieldValue, JpaFilterOperator operator) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.operator = operator;
    }

    @Override
    public String fieldValue() {
        return fieldValue;
    }

    @Override
    public String fieldName() {
        return fieldName;
    }

    @Override
    public JpaFilterOperator operator() {
        return operator;
    }
}
