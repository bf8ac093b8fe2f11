/*
 * Settings read by ExcelXlsReader before it walks each sheet and row.
 */
package com.nornerex.core.excel.model;

import java.util.Map;

/**
 * Excel行读取配置
 */
public class ExcelParserConfig {
	//读取的第一个sheet，从0开始
	private int startSheet;
	//每个sheet读取的第一行，从0开始
	private int startIndex;
	//列序号（从0开始）到字段名，只读取配置的列
	private Map<Integer, String> columns;

	public int getStartSheet() {
		return startSheet;
	}

	public void setStartSheet(int startSheet) {
		this.startSheet = startSheet;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public Map<Integer, String> getColumns() {
		return columns;
	}

	/**
	 * The reader iterates this map in the map's own order to fill each row, so a TreeMap gives
	 * fields in column order; a column left out of the map is never read.
	 */
	public void setColumns(Map<Integer, String> columns) {
		this.columns = columns;
	}
}
