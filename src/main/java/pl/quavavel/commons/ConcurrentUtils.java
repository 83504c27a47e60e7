package pl.quavavel.commons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConcurrentUtils {

	private static final Logger log = LoggerFactory.getLogger(ConcurrentUtils.class);

	private ConcurrentUtils() {
	}

	/**
	 * Interruption or a negative argument is logged and swallowed, and the method returns early
	 * without signalling it.
	 */
	public static void sleepSilently(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			log.warn("Exception occured while thread was sleeping: {}", e.getMessage());
		}
	}
}
