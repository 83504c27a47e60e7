/*
 * Unit tests for the commons helpers: character replacement, comma joining and splitting,
 * null-first comparison, silent sleeping, hash-change filtering, stream counting, BigDecimal
 * rounding, null-safe number conversion, predicate combining, enumeration streaming and time
 * arithmetic. Each test builds its inputs inline and asserts results directly. The only state
 * shared with other tests is JVM-wide: convertsAndReadsTimes changes the default time zone and
 * restores it in a finally block, and the sleep test clears the thread's interrupt flag it set.
 */
package pl.quavavel.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class CommonsTest {

	@Test
	void replacesPolishLettersAndCallersOwnMap() {
		PolishSpecialCharacterReplacer replacer = new PolishSpecialCharacterReplacer();
		// Each Polish diacritic becomes its plain Latin letter and keeps its case, so "Ł" gives
		// "L" and "ó" gives "o".
		assertEquals("Zazolc gesla jazn LODZ", replacer.replace("Zażółć gęślą jaźń ŁÓDŹ"));
		assertEquals("Ac", replacer.apply("Ąć"));
		// A null input gives null back instead of throwing.
		assertNull(replacer.apply(null));
		// The expected "y-y" shows the two-character key "x-" is not matched here: each "x"
		// becomes 'y' and "-" is left as it is.
		assertEquals("y-y", new CharacterReplacer(Map.of("x", 'y', "x-", 'z')).apply("x-x"));
	}

	@Test
	void joinsAndSplitsCommaSeparatedStrings() {
		CollectionToCommaSeparatedStringMapper join = new CollectionToCommaSeparatedStringMapper();
		assertEquals("a,b,c", join.apply(List.of("a", "b", "c")));
		// A null element is written as an empty string, so a trailing null leaves a trailing
		// comma.
		assertEquals("a,", join.apply(Arrays.asList("a", null)));
		// A null collection joins to "", not to null.
		assertEquals("", join.apply(null));

		CommaSeparatedStringToCollectionMapper split = new CommaSeparatedStringToCollectionMapper();
		// Empty segments between commas are kept, but the empty segment after the final comma is
		// not, so "a,,b," gives three elements.
		assertEquals(List.of("a", "", "b"), split.apply("a,,b,"));
		assertEquals(List.of(), split.apply(null));
		// An empty string yields no elements rather than one empty string, and the returned
		// collection must accept add.
		Collection<String> empty = split.apply("");
		empty.add("added");
		assertEquals(List.of("added"), empty);
	}

	@Test
	void comparesByExtractedStringWithNullFirst() {
		// The null key in the middle row checks where null sorts, whatever its starting position.
		List<String[]> rows = new ArrayList<>(List.of(new String[] { "b" }, new String[] { null }, new String[] { "a" }));
		rows.sort(ComparatorUtils.stringComparator(row -> row[0]));
		// Null keys come before all non-null keys, which then follow natural string order.
		assertEquals(Arrays.asList(null, "a", "b"), rows.stream().map(row -> row[0]).collect(Collectors.toList()));
	}

	@Test
	void sleepsAndReturnsEarlyOnInterruptionOrNegativeTime() {
		long start = System.nanoTime();
		ConcurrentUtils.sleepSilently(50);
		// Elapsed time is measured with nanoTime, so the sleep must last at least the full 50 ms.
		assertTrue(System.nanoTime() - start >= Duration.ofMillis(50).toNanos());

		// A negative time must return without throwing.
		ConcurrentUtils.sleepSilently(-1);
		// With the interrupt flag already set, a 5000 ms sleep must end in under 1000 ms instead
		// of sleeping it out.
		Thread.currentThread().interrupt();
		start = System.nanoTime();
		ConcurrentUtils.sleepSilently(5000);
		assertTrue(System.nanoTime() - start < Duration.ofMillis(1000).toNanos());
		// Clears the interrupt flag, whatever state the sleep left it in, so it cannot leak into
		// later tests on this thread.
		Thread.interrupted();
	}

	@Test
	void tellsChangedHashCode() {
		DifferentHashCodeFilter filter = new DifferentHashCodeFilter();
		List<String> list = new ArrayList<>(List.of("a"));
		// The pair holds the hash code taken now next to the live list, which is changed below.
		Pair<Integer, List<String>> taken = Pair.of(list.hashCode(), list);
		assertFalse(filter.test(taken));
		list.add("b");
		// Adding "b" changes the list's hash code, so it no longer equals the stored one and the
		// filter reports true.
		assertTrue(filter.test(taken));
		// A null stored hash code counts as changed.
		assertTrue(filter.test(Pair.of(null, list)));
	}

	@Test
	void countsStreamedElements() {
		IterationsCounter counter = new IterationsCounter();
		// The filter after peek keeps count() from skipping the pipeline on a sized source, so all
		// four elements reach the counter while only 3 and 4 are counted.
		assertEquals(2, Stream.of(1, 2, 3, 4).peek(counter).filter(i -> i > 2).count());
		assertEquals(4, counter.value());
	}

	@Test
	void roundsToScaleHalfUp() {
		// BigDecimal.equals compares scale too, so these checks pin the scale: 3 must become "3.0"
		// and "3.00", not just 3.
		assertEquals(new BigDecimal("3.0"), NumberUtils.with1Scale(3));
		assertEquals(new BigDecimal("3.00"), NumberUtils.with2Scale(3L));
		assertEquals(new BigDecimal("2.5"), NumberUtils.with1Scale(2.45f));
		// 0.125 is exact in binary, so getting 0.13 rather than 0.12 shows ties round up.
		assertEquals(new BigDecimal("0.13"), NumberUtils.with2Scale(0.125));
		// The double 2.675 is stored slightly below 2.675, so the expected 2.67 shows the exact
		// binary value is rounded, not its decimal text.
		assertEquals(new BigDecimal("2.67"), NumberUtils.withScale(2.675, 2));
		// For BigDecimal input the decimal value is rounded as written: 1.25 gives 1.3 and 1.235
		// gives 1.24.
		assertEquals(new BigDecimal("1.3"), NumberUtils.with1Scale(new BigDecimal("1.25")));
		assertEquals(new BigDecimal("1.24"), NumberUtils.with2Scale(new BigDecimal("1.235")));
		// A float passed as Number still gets scale 2, so 1.5f becomes "1.50".
		assertEquals(new BigDecimal("1.50"), NumberUtils.with2Scale((Number) 1.5f));
		// Null input gives BigDecimal.ZERO, with scale 0, instead of null.
		assertEquals(BigDecimal.ZERO, NumberUtils.with1Scale((BigDecimal) null));
		assertEquals(BigDecimal.ZERO, NumberUtils.with2Scale((Number) null));
	}

	@Test
	void convertsNullSafelyAndComparesDoubles() {
		// Conversion truncates toward zero: 3.9 gives 3.
		assertEquals(3, NumberUtils.safeInt(3.9));
		assertEquals(4L, NumberUtils.safeLong(4));
		assertEquals(1.5f, NumberUtils.safeFloat(1.5));
		assertEquals(2.0, NumberUtils.safeDouble(2));
		assertEquals("7", NumberUtils.safeToString(7));
		assertNull(NumberUtils.safeInt(null));
		// The throwing lambda proves the converter is never called for null input.
		assertNull(NumberUtils.safe(null, n -> { throw new AssertionError(); }));
		// Null falls back to 0f or 1f, while a non-null value is only converted to float, so 5
		// gives 5f.
		assertEquals(0f, NumberUtils.safeZero(null));
		assertEquals(1f, NumberUtils.safeOne(null));
		assertEquals(5f, NumberUtils.safeOne(5));

		assertTrue(NumberUtils.gte(2, 1) && NumberUtils.lte(1, 2) && NumberUtils.e(1, 1));
		assertFalse(NumberUtils.gte(1, 2) || NumberUtils.lte(2, 1));
		// Unlike ==, which treats 0.0 and -0.0 as equal and NaN as unequal to itself, e gives the
		// opposite answer for both pairs.
		assertFalse(NumberUtils.e(0.0, -0.0));
		assertTrue(NumberUtils.e(Double.NaN, Double.NaN));
	}

	@Test
	void combinesPredicates() {
		// A null list of predicates gives a predicate that accepts every input.
		assertTrue(PredicateUtils.<Integer>and(null).test(1));
		Predicate<Integer> positive = i -> i > 0;
		Predicate<Integer> even = i -> i % 2 == 0;
		// Every member must pass: 2 passes both, 3 fails the evenness check and -2 fails the sign
		// check.
		Predicate<Integer> both = PredicateUtils.and(List.of(positive, even));
		assertTrue(both.test(2));
		assertFalse(both.test(3));
		assertFalse(both.test(-2));
	}

	@Test
	void streamsEnumeration() {
		assertEquals(List.of("a", "b"), StreamUtils.of(Collections.enumeration(List.of("a", "b"))).collect(Collectors.toList()));
		// A null enumeration gives an empty stream instead of throwing.
		assertEquals(0, StreamUtils.of(null).count());
	}

	@Test
	void convertsAndReadsTimes() {
		LocalDateTime epoch = LocalDateTime.of(1970, 1, 1, 0, 0);
		// The expected 0 does not change with the JVM default zone, so a LocalDateTime is read as
		// UTC.
		assertEquals(0, TimeUtils.toMillis(epoch));
		assertEquals(0, TimeUtils.toMillis((LocalDateTime) null));
		// The zoned overload honours the offset: 02:00 at +01:00 is 01:00 UTC, which is 3,600,000
		// ms after the epoch.
		assertEquals(3600000, TimeUtils.toMillis(epoch.plusHours(2).atZone(ZoneOffset.ofHours(1))));
		assertNull(TimeUtils.fromMillis(null));
		// The zone must equal ZoneId.of("UTC"), a region ID, which is not equal to ZoneOffset.UTC.
		assertEquals(ZoneId.of("UTC"), TimeUtils.nowUtc().getZone());
		// Both sides read the clock separately, so a few seconds of tolerance absorbs the gap
		// between the calls.
		assertTrue(Duration.between(LocalDateTime.now(ZoneOffset.UTC), TimeUtils.nowUtc().toLocalDateTime()).abs().getSeconds() < 5);
		assertTrue(Duration.between(LocalDateTime.now(), TimeUtils.nowLocal()).abs().getSeconds() < 5);
		LocalDateTime inAnHour = LocalDateTime.now(ZoneOffset.UTC).plusHours(1);
		// now(ms) gives the current UTC time shifted by the given amount, here one hour.
		assertTrue(Duration.between(inAnHour, TimeUtils.now(3600000)).abs().getSeconds() < 5);

		// The default zone is saved so the finally block can restore it for tests that run later.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
			// fromMillis uses the default zone: 0 ms at GMT+02:00 is 02:00 on 1 January 1970.
			assertEquals(epoch.plusHours(2), TimeUtils.fromMillis(0L));
			// utcMidnight gives the start of today in the default zone as a UTC date-time: local
			// midnight at +02:00 is 22:00 UTC on the day before.
			assertEquals(LocalDate.now(ZoneOffset.ofHours(2)).minusDays(1).atTime(22, 0), TimeUtils.utcMidnight());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void boundsMonths() {
		assertEquals(LocalDateTime.of(2024, 2, 1, 0, 0), TimeUtils.localMonthStart(2024, 2));
		// The month end is the last day at 23:59:59.999, to the millisecond, and February 2024
		// ends on the 29th.
		assertEquals(LocalDateTime.of(2024, 2, 29, 23, 59, 59, 999_000_000), TimeUtils.localMonthEnd(2024, 2));
		// The UTC variants give the same bounds zoned at "UTC"; April ends on the 30th.
		assertEquals(LocalDateTime.of(2023, 4, 1, 0, 0).atZone(ZoneId.of("UTC")), TimeUtils.utcMonthStart(2023, 4));
		assertEquals(LocalDateTime.of(2023, 4, 30, 23, 59, 59, 999_000_000).atZone(ZoneId.of("UTC")), TimeUtils.utcMonthEnd(2023, 4));
		// Month 13 must throw DateTimeException rather than roll over into the next year.
		assertThrows(DateTimeException.class, () -> TimeUtils.localMonthStart(2024, 13));
	}
}
