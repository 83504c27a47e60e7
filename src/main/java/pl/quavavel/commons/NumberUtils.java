/*
 * Rounds numbers to BigDecimals of a fixed scale with HALF_UP, converts Number values without
 * failing on null, and compares doubles. All the withNScale overloads for primitives funnel into
 * withScale. The safe* methods funnel into safe with one of the TO_* converters and return null
 * for null input. The BigDecimal and Number overloads instead return BigDecimal.ZERO for null.
 */
package pl.quavavel.commons;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Function;

public interface NumberUtils {
	
	/**
	 * These converters are shared by the safe* methods; for a Double, intValue and longValue
	 * truncate, so 2.9 gives 2.
	 */
	static Function<Number, Float> TO_FLOAT = number -> number.floatValue();
	static Function<Number, Double> TO_DOUBLE = number -> number.doubleValue();
	static Function<Number, Integer> TO_INTEGER = number -> number.intValue();
	static Function<Number, Long> TO_LONG = number -> number.longValue();
	static Function<Number, String> TO_STRING = number -> number.toString();

	public static BigDecimal with1Scale(int n) {
		return withScale(n, 1);
	}

	public static BigDecimal with1Scale(float n) {
		return withScale(n, 1);
	}

	public static BigDecimal with1Scale(double n) {
		return withScale(n, 1);
	}

	public static BigDecimal with1Scale(long n) {
		return withScale(n, 1);
	}

	public static BigDecimal with2Scale(int n) {
		return withScale(n, 2);
	}

	public static BigDecimal with2Scale(float n) {
		return withScale(n, 2);
	}

	public static BigDecimal with2Scale(double n) {
		return withScale(n, 2);
	}

	public static BigDecimal with2Scale(long n) {
		return withScale(n, 2);
	}

	public static BigDecimal with1Scale(BigDecimal v) {
		// Null maps to BigDecimal.ZERO, whose scale is 0, not 1.
		return v == null ? BigDecimal.ZERO : v.setScale(1, RoundingMode.HALF_UP);
	}

	public static BigDecimal with2Scale(BigDecimal v) {
		return v == null ? BigDecimal.ZERO : v.setScale(2, RoundingMode.HALF_UP);
	}
	
	public static BigDecimal with2Scale(Number v) {
		// The value passes through doubleValue and the exact binary value of that double, so 2.675
		// becomes 2.67 rather than 2.68.
		return v == null ? BigDecimal.ZERO : new BigDecimal(v.doubleValue()).setScale(2, RoundingMode.HALF_UP);
	}

	public static BigDecimal withScale(int n, int scale) {
		return new BigDecimal(n).setScale(scale, RoundingMode.HALF_UP);
	}

	public static BigDecimal withScale(float n, int scale) {
		// The float is widened exactly, so 0.1f starts as 0.100000001490116... before it is
		// rounded; at scale 1 this still gives 0.1.
		return new BigDecimal(n).setScale(scale, RoundingMode.HALF_UP);
	}

	public static BigDecimal withScale(double n, int scale) {
		return new BigDecimal(n).setScale(scale, RoundingMode.HALF_UP);
	}

	public static BigDecimal withScale(long n, int scale) {
		return new BigDecimal(n).setScale(scale, RoundingMode.HALF_UP);
	}	
	
	/**
	 * For null the function is never called, so each converter only ever receives a non-null
	 * Number.
	 */
	public static <T> T safe(Number d, Function<Number, T> function) {
		return d == null ? null : function.apply(d);
	}
	
	public static Long safeLong(Number d) {
		return safe(d, TO_LONG);
	}
	
	public static Integer safeInt(Number d) {
		return safe(d, TO_INTEGER);
	}
	
	public static Float safeFloat(Number d) {
		return safe(d, TO_FLOAT);
	}
	
	public static Double safeDouble(Number d) {
		return safe(d, TO_DOUBLE);
	}
	
	public static String safeToString(Number d) {
		return safe(d, TO_STRING);
	}
	
	public static boolean gte(double d1, double d2) {
		// Double.compare treats NaN as equal to itself and greater than every other value, and it
		// ranks -0.0 below 0.0, unlike the == and <= operators.
		return Double.compare(d1, d2) >= 0;
	}
	
	public static boolean e(double d1, double d2) {
		// Under Double.compare, e(NaN, NaN) is true and e(0.0, -0.0) is false.
		return Double.compare(d1, d2) == 0;
	}
	
	public static boolean lte(double d1, double d2) {
		return Double.compare(d1, d2) <= 0;
	}
	
	public static float safeZero(Integer i) {
		if (i == null) {
			return 0f;
		}
		return i.floatValue();
	}
	
	/**
	 * Null becomes 1f here, whereas safeZero turns null into 0f.
	 */
	public static float safeOne(Integer i) {
		if (i == null) {
			return 1f;
		}
		return i.floatValue();
	}
}
