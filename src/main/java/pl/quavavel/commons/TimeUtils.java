/*
 * Converts between epoch milliseconds and java.time values, and builds month boundaries and
 * current times, mostly in UTC.
 */
package pl.quavavel.commons;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.TimeZone;

public interface TimeUtils {

	static long toMillis(LocalDateTime time) {
		// Reads the LocalDateTime as a UTC wall-clock time; null gives 0, the epoch.
		return time == null ? 0 : time.atZone(ZoneId.of("UTC")).toInstant().toEpochMilli();
	}
	
	static long toMillis(ZonedDateTime time) {
		return time == null ? 0 : time.toInstant().toEpochMilli();
	}
	
	static LocalDateTime fromMillis(Long millis) {
		// Unlike toMillis, this reads the instant in the JVM default zone, so the round trip
		// returns the same value only when that zone is UTC.
		return millis == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), TimeZone.getDefault().toZoneId());
	}
	
	static ZonedDateTime nowUtc() {
		return ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC"));
	}

	static LocalDateTime nowLocal() {
		return LocalDateTime.now();
	}

	static LocalDateTime localMonthStart(int year, int month) {
		return LocalDateTime.of(year, month, 1, 0, 0, 0, 0);
	}
	
	static LocalDateTime localMonthEnd(int year, int month) {
		// Sets the time to 23:59:59.999 on the 1st and then moves to the last day of the month;
		// month 2 of a leap year gives the 29th.
		return LocalDateTime.of(year, month, 1, 23, 59, 59, 999_000_000).with(TemporalAdjusters.lastDayOfMonth());
	}
	
	static ZonedDateTime utcMonthStart(int year, int month) {
		return ZonedDateTime.of(year, month, 1, 0, 0, 0, 0, ZoneId.of("UTC"));
	}
	
	static ZonedDateTime utcMonthEnd(int year, int month) {
		return ZonedDateTime.of(year, month, 1, 23, 59, 59, 999_000_000, ZoneId.of("UTC")).with(TemporalAdjusters.lastDayOfMonth());
	}
	
	static LocalDateTime utcMidnight() {
		// Takes today's midnight in the system default zone and expresses it as UTC wall time;
		// with a +02:00 default zone, that is 22:00 on the previous day.
		return LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT)
		        .atZone(ZoneId.systemDefault())
		        .withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
	}
	
	static LocalDateTime now(long plusMillis) {
		// Gives the current UTC wall time shifted by plusMillis; a negative value moves it into
		// the past.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()+plusMillis), ZoneId.of("UTC"));
	}
}
