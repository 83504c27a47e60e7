/*
 * Reads a cell's numeric value as a Double, returning null for blank cells instead of zero.
 */
package pl.quavavel.commons.poi;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;

public class CellNumericValueExtractor extends CellValueExtractor<Double> {

	@Override
	protected Double getValue(Cell in) {
		if (CellType.BLANK == in.getCellType()) {
			return null;
		}
		return in.getNumericCellValue();
	}
	
}
