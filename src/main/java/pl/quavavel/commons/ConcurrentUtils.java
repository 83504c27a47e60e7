package pl.quavavel.commons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConcurrentUtils {

	private static final Logger log = LoggerFactory.getLogger(ConcurrentUtils.class);

	private ConcurrentUtils() {
	}

	/**
	 * Interruption or a negative argument is logged and the method returns early. Interruption
	 * sets the thread's interrupt flag again, so callers can still see it.
	 */
	public static void sleepSilently(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			log.warn("Exception occured while thread was sleeping: {}", e.getMessage());
		}
	}
}
