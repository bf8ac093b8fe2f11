/*
 * Value object pairing one row number with that row's cell texts keyed by field name, as built by
 * ExcelXlsReader.
 */
package com.nornerex.core.excel.model;

import java.util.Map;

/**
 * Excel中的一行：行号（从0开始）及按字段名的单元格文本
 */
public class ExcelRow {

	private final int rowNum;

	private final Map<String, String> values;

	public ExcelRow(int rowNum, Map<String, String> values) {
		this.rowNum = rowNum;
		this.values = values;
	}

	public int getRowNum() {
		return rowNum;
	}

	public Map<String, String> getValues() {
		return values;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExcelRow)) {
			return false;
		}
		ExcelRow other = (ExcelRow) obj;
		// Equal only with the same row number and equal maps; map equality ignores the order of
		// entries.
		return rowNum == other.rowNum && values.equals(other.values);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: row 2 with an empty map hashes to 31 * 2 + 0 = 62.
		return 31 * rowNum + values.hashCode();
	}

	@Override
	public String toString() {
		return rowNum + ": " + values;
	}
}
