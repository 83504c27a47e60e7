/*
 * Splits a string on commas into a new mutable list, and a null or empty string gives an empty
 * list; "a,b," yields [a, b] because split drops trailing empty pieces.
 */
package pl.quavavel.commons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class CommaSeparatedStringToCollectionMapper implements Function<String, Collection<String>> {

	@Override
	public Collection<String> apply(String in) {
		return StringUtils.isEmpty(in) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(in.split(",")));
	}

}
