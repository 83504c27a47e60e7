/*
 * Joins a collection of strings with commas and no spaces, so [a, b] gives "a,b"; a null or empty
 * collection gives an empty string.
 */
package pl.quavavel.commons;

import java.util.Collection;
import java.util.function.Function;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CollectionToCommaSeparatedStringMapper implements Function<Collection<String>, String> {

	@Override
	public String apply(Collection<String> in) {
		if (CollectionUtils.isEmpty(in)) {
			return "";
		}
		return StringUtils.join(in, ",");
	}

}
