/*
 * Turns a field name, a string value and an operator into a JPA Criteria predicate on a root
 * entity. The value is upper-cased once at the start. Text comparisons then match upper(field)
 * against it, so they ignore case. The numeric operators parse the value as a Double.
 * Implementations only supply the three accessors, and toPredicate and the type checks are shared
 * defaults.
 */
package pl.quavavel.commons.jpa;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.ClassUtils;

public interface JpaFilter {

    String fieldValue();

    String fieldName();

    JpaFilterOperator operator();

    default Predicate toPredicate(Root root, CriteriaBuilder criteriaBuilder) {
        // Upper-casing uses the default locale; Boolean.valueOf ignores case, so "TRUE" still
        // parses as true.
        String fieldValue = fieldValue() == null ? null : fieldValue().toUpperCase();
        switch (operator()) {
            case LT:
                Path<? extends Number> field = root.get(fieldName());
                // A null or non-numeric value fails here, with a NullPointerException or a
                // NumberFormatException.
                Double v = Double.valueOf(fieldValue);
                return criteriaBuilder.lt(field, v);
            case LTE:
                field = root.get(fieldName());
                v = Double.valueOf(fieldValue);
                return criteriaBuilder.le(field, v);
            case GT:
                field = root.get(fieldName());
                v = Double.valueOf(fieldValue);
                return criteriaBuilder.gt(field, v);
            case GTE:
                field = root.get(fieldName());
                v = Double.valueOf(fieldValue);
                return criteriaBuilder.ge(field, v);
            case EQUAL:
                Path attr = root.get(fieldName());
                // EQUAL chooses the comparison by the attribute's Java type. Booleans go through
                // Boolean.valueOf, so any text other than "true" means false. Numbers are compared
                // as Double. Everything else is compared ignoring case through upper.
                if (isBoolean(attr)) {
                    return criteriaBuilder.equal(attr, Boolean.valueOf(fieldValue));
                } else if (isNumeric(attr)) {
                    return criteriaBuilder.equal(attr, Double.valueOf(fieldValue));
                } else {
                    return criteriaBuilder.equal(criteriaBuilder.upper(attr), fieldValue);
                }
            case STARTS_WITH:
                return criteriaBuilder.like(criteriaBuilder.upper(root.get(fieldName())), fieldValue + "%");
            case ENDS_WITH:
                return criteriaBuilder.like(criteriaBuilder.upper(root.get(fieldName())), "%" + fieldValue);
            case LIKE:
                return criteriaBuilder.like(criteriaBuilder.upper(root.get(fieldName())), "%" + fieldValue + "%");
            default:
                return criteriaBuilder.and();
        }
    }

    private boolean isNumeric(Path attr) {
        Class clazz = attr.getJavaType();
        // primitiveToWrapper maps int.class to Integer.class, so primitive numeric fields also
        // count as numeric.
        return Number.class.isAssignableFrom(ClassUtils.primitiveToWrapper(clazz));
    }

    private boolean isBoolean(Path attr) {
        Class clazz = attr.getJavaType();
        return clazz == boolean.class || clazz == Boolean.class;
    }

}
