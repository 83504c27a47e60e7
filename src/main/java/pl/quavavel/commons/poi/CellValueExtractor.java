/*
 * Lets POI cells be mapped as a Function: a null cell, or any exception thrown by a subclass's
 * getValue, yields null.
 */
package pl.quavavel.commons.poi;

import java.util.function.Function;

import org.apache.poi.ss.usermodel.Cell;

public abstract class CellValueExtractor<T> implements Function<Cell, T> {

	@Override
	public T apply(Cell in) {
		if (in == null) {
			return null;
		}
		try {
			return getValue(in);
		} catch (Exception e) {
			return null;
		}
	}

	protected abstract T getValue(Cell in);
	
}
