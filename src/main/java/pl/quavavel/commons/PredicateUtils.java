/*
 * Combines predicates with logical AND, starting from an always-true identity, so a null or empty
 * collection accepts everything.
 */
package pl.quavavel.commons;

import java.util.Collection;
import java.util.function.Predicate;

import org.apache.commons.collections4.CollectionUtils;

public class PredicateUtils {

	public static <T> Predicate<T> and(Collection<Predicate<T>> predicates) {
		if (CollectionUtils.isEmpty(predicates)) {
			return e -> true;
		}
		return predicates.stream().reduce(e -> true, Predicate::and);
	}
}
