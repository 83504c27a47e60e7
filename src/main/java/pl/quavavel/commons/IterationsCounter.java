/*
 * Counts calls to accept and ignores the argument, so passing it to forEach counts elements.
 */
package pl.quavavel.commons;

import java.util.function.Consumer;

public class IterationsCounter implements Consumer<Object> {
	
	private long counter;
	
	@Override
	public void accept(Object o) {
		counter++;
	}
	
	public long value() {
		return counter;
	}

}
