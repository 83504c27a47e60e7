/*
 * Wraps an Enumeration as a sequential, ordered stream of unknown size that consumes the
 * enumeration; a null enumeration yields an empty stream.
 */
package pl.quavavel.commons;

import java.util.Enumeration;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface StreamUtils {

    public static <T> Stream<T> of(Enumeration<T> e) {
        if (e == null) return Stream.empty();
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(e.asIterator(), Spliterator.ORDERED), false);
    }

}
