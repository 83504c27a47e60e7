/*
 * Reads a cell's text; a cell that cannot give text throws, and the base class turns that into
 * null.
 */
package pl.quavavel.commons.poi;

import org.apache.poi.ss.usermodel.Cell;

public class CellStringValueExtractor extends CellValueExtractor<String> {

	@Override
	protected String getValue(Cell in) {
		return in.getStringCellValue();
	}

}
