/*
 * Checks the numeric and string cell extractors on a row of an in-memory .xls workbook holding a
 * number, some text, a blank cell and no cell at index 3.
 */
package pl.quavavel.commons.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;

class CellValueExtractorTest {

	@Test
	void readsNumberOrTextAndNullOtherwise() throws IOException {
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			Row row = workbook.createSheet().createRow(0);
			row.createCell(0).setCellValue(4.5);
			row.createCell(1).setCellValue("text");
			// Created without a value, so the cell is blank.
			row.createCell(2);

			CellNumericValueExtractor numeric = new CellNumericValueExtractor();
			assertEquals(4.5, numeric.apply(row.getCell(0)));
			assertNull(numeric.apply(row.getCell(1)));
			assertNull(numeric.apply(row.getCell(2)));
			// getCell(3) returns null because that cell was never created, so both extractors must
			// accept null.
			assertNull(numeric.apply(row.getCell(3)));

			CellStringValueExtractor string = new CellStringValueExtractor();
			assertEquals("text", string.apply(row.getCell(1)));
			assertNull(string.apply(row.getCell(0)));
			// A blank cell gives "" for text but null for numbers; a cell of the other type gives
			// null.
			assertEquals("", string.apply(row.getCell(2)));
			assertNull(string.apply(row.getCell(3)));
		}
	}
}
