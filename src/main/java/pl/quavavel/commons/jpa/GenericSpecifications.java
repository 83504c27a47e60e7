/*
 * Builds Spring Data JPA Specifications that become Criteria predicates when applied. A null or
 * empty argument yields the dummy spec rather than null. The dummy spec returns an empty
 * conjunction, which always matches, so it can be combined through and or or without checks. Each
 * lambda is cast to an intersection with Serializable so the specs can be serialized; for that to
 * work, the values they capture must be serializable too. The range specs delegate to a private
 * between method, which chooses strict or inclusive comparisons through an LgPredicateProvider.
 */
package pl.quavavel.commons.jpa;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

public final class GenericSpecifications {

	private GenericSpecifications() {

	}

	public static <E> Specification<E> dummy() {
		// A call to criteriaBuilder.and() with no arguments is a conjunction of nothing, which JPA
		// evaluates as true.
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> criteriaBuilder.and();
	}

	public static <E> Specification<E> and(Collection<Specification<E>> specifications) {
		if (specifications== null || specifications.isEmpty()) {
			return dummy();
		}
		// Delegates to the varargs overload, so the collection path and the array path build the
		// same left-nested chain.
		return and(specifications.toArray(new Specification[specifications.size()]));
	}
	
	public static <E> Specification<E> or(Collection<Specification<E>> specifications) {
		// A null or empty collection gives the always-true dummy here as well, not an always-false
		// predicate.
		if (specifications== null || specifications.isEmpty()) {
			return dummy();
		}
		return or(specifications.toArray(new Specification[specifications.size()]));
	}

	public static <E> Specification<E> and(Specification<E>... specifications) {
		if (specifications == null || specifications.length == 0) {
			return dummy();
		}
		// Predicates are rebuilt each time the spec is applied, folding left: for specs A, B and C
		// the result is and(and(A, B), C).
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> {
			Predicate prev = null;
			for (Specification<E> specification : specifications) {
				if (prev == null) {
					// The first predicate is taken as it is, so a single spec comes back without
					// any wrapping.
					prev = specification.toPredicate(root, criteriaQuery, criteriaBuilder);
				} else {
					prev = criteriaBuilder.and(prev, specification.toPredicate(root, criteriaQuery, criteriaBuilder));
				}
			}
			return prev;
		};
	}
	
	public static <E> Specification<E> or(Specification<E>... specifications) {
		if (specifications == null || specifications.length == 0) {
			return dummy();
		}
		return	(Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> {
			Predicate prev = null;
			for (Specification<E> specification : specifications) {
				if (prev == null) {
					prev = specification.toPredicate(root, criteriaQuery, criteriaBuilder);
				} else {
					// Folds the same way as and: for A, B and C it builds or(or(A, B), C).
					prev = criteriaBuilder.or(prev, specification.toPredicate(root, criteriaQuery, criteriaBuilder));
				}
			}
			return prev;
		};
	}

	public static <E, T> Specification<E> in(String attribute, T... value) {
		// A null or empty value list skips the filter entirely rather than matching no rows.
		if (value == null || value.length == 0) {
			return dummy();
		}
		return in0(attribute, value);
	}

	public static <E, T> Specification<E> notIn(String attribute, T... value) {
		// Likewise, passing no values means no restriction at all.
		if (value == null || value.length == 0) {
			return dummy();
		}
		return notIn0(attribute, value);
	}

	private static <E, T> Specification<E> in0(String attribute, T... value) {
		// Expression.in receives the varargs array and produces attribute IN (v1, v2, ...).
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> root.get(attribute).in(value);
	}

	private static <E, T> Specification<E> notIn0(String attribute, T... value) {
		// Negates the IN predicate; in SQL, rows whose attribute is null do not satisfy NOT IN
		// either.
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> criteriaBuilder.not(root.get(attribute).in(value));
	}

	/**
	 * Strict range: rangeStart < attribute < rangeEnd.
	 */
	public static <E, T extends Comparable> Specification<E> betweenSharp(String attribute, T rangeStart, T rangeEnd) {
		return between(new SharpLgPredicateProvider(), attribute, rangeStart, rangeEnd);
	}

	/**
	 * Inclusive range: rangeStart <= attribute <= rangeEnd.
	 */
	public static <E, T extends Comparable> Specification<E> between(String attribute, T rangeStart, T rangeEnd) {
		return between(new DefaultLgPredicateProvider(), attribute, rangeStart, rangeEnd);
	}

	private static <E, T extends Comparable> Specification<E> between(LgPredicateProvider lgPredicateProvider, String attribute, T rangeStart, T rangeEnd) {
		// With both bounds null there is nothing to restrict; with only one bound null, the lambda
		// builds the comparison for the other side alone.
		if (rangeStart == null && rangeEnd == null) {
			return dummy();
		}
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> {
			// Only an upper bound is given, so between("age", null, 30) gives age <= 30, or age <
			// 30 when strict.
			if (rangeStart == null) {
				return lgPredicateProvider.getL(criteriaBuilder, root.get(attribute), rangeEnd);
			}
			if (rangeEnd == null) {
				return lgPredicateProvider.getG(criteriaBuilder, root.get(attribute), rangeStart);
			}
			// Both bounds are joined with and, so a start greater than the end matches no rows.
			return criteriaBuilder.and(lgPredicateProvider.getG(criteriaBuilder, root.get(attribute), rangeStart), lgPredicateProvider.getL(criteriaBuilder, root.get(attribute), rangeEnd));
		};
	}

	public static <E, T extends Comparable> Specification<E> lessEquals(String attribute, T value) {
		// A null value skips the filter; otherwise the spec requires attribute <= value.
		if (value == null) {
			return dummy();
		}
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> criteriaBuilder.lessThanOrEqualTo(root.get(attribute), value);
	}

	public static <E, T extends Comparable> Specification<E> greaterEquals(String attribute, T value) {
		if (value == null) {
			return dummy();
		}
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> criteriaBuilder.greaterThanOrEqualTo(root.get(attribute), value);
	}
	
	public static <E, T> Specification<E> equal(String attribute, T value) {
		if (value == null) {
			return dummy();
		}
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> criteriaBuilder.equal(root.get(attribute), value);
	}
	
	/**
	 * T is bounded by String, which is final, so T is always String.
	 */
	public static <E, T extends String> Specification<E> like(String attribute, T value) {
		if (value == null) {
			return dummy();
		}
		return like0(attribute, value);
	}
	
	private static <E, T extends String> Specification<E> like0(String attribute, T value) {
		// Wraps the value in % on both sides to match substrings; any % or _ inside the value
		// keeps its wildcard meaning, since no escape character is set.
		return (Specification<E> & Serializable)(root, criteriaQuery, criteriaBuilder) -> criteriaBuilder.like(root.get(attribute), "%"+value+"%");
	}

    /**
     * Supplies the less-than and greater-than comparisons for between, so strict and inclusive
     * ranges share one builder.
     */
    private interface LgPredicateProvider {
		<T extends Comparable> Predicate getL(CriteriaBuilder cb, Expression<T> e, T t);

		<T extends Comparable> Predicate getG(CriteriaBuilder cb, Expression<T> e, T t);
	}

	/**
	 * Strict comparisons, which exclude both bounds.
	 */
	private static class SharpLgPredicateProvider implements LgPredicateProvider {

		@Override
		public <T extends Comparable> Predicate getL(CriteriaBuilder cb, Expression<T> e, T t) {
			return cb.lessThan(e, t);
		}

		@Override
		public <T extends Comparable> Predicate getG(CriteriaBuilder cb, Expression<T> e, T t) {
			return cb.greaterThan(e, t);
		}
	}

	/**
	 * Inclusive comparisons, which include both bounds.
	 */
	private static class DefaultLgPredicateProvider implements LgPredicateProvider {

		@Override
		public <T extends Comparable> Predicate getL(CriteriaBuilder cb, Expression<T> e, T t) {
			return cb.lessThanOrEqualTo(e, t);
		}

		@Override
		public <T extends Comparable> Predicate getG(CriteriaBuilder cb, Expression<T> e, T t) {
			return cb.greaterThanOrEqualTo(e, t);
		}
	}
}
