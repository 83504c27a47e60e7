/*
 * Passes a pair only when its Integer key differs from the current hashCode of its value; a null
 * key always passes.
 */
package pl.quavavel.commons;

import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class DifferentHashCodeFilter implements Predicate<Pair<Integer, ? extends Object>> {

	@Override
	public boolean test(Pair<Integer, ? extends Object> in) {
		return !Objects.equals(in.getKey(), in.getValue().hashCode());
	}
}
