/*
 * Builds a comparator that orders objects by an extracted string; StringUtils.compare places null
 * strings before non-null ones.
 */
package pl.quavavel.commons;

import java.util.Comparator;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class ComparatorUtils {

	public static <T> Comparator<T> stringComparator(Function<T, String> extractor) {
		Objects.requireNonNull(extractor);
		return (e1, e2) -> StringUtils.compare(extractor.apply(e1), extractor.apply(e2));
	}
}
