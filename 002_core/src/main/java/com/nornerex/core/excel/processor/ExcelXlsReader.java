/*
 * Reads an Excel workbook into pages of ExcelRow objects and hands each page to an
 * IExcelRowReader. The results are collected in one ExcelProcessMessage. The three setters must be
 * called before process, and openWorkbook is the one step a subclass changes.
 */
package com.nornerex.core.excel.processor;

import com.nornerex.core.excel.model.ExcelParserConfig;
import com.nornerex.core.excel.model.ExcelRow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 读取.xls（OLE2）文件：从startSheet起的每个sheet，自startIndex行起，按配置的列取单元格文本，
 * 每满PAGE_SIZE行交给行处理器一次，页码在每个sheet内从1开始。ExcelXlsxReader只替换打开文件的方式。
 */
public class ExcelXlsReader {

	/**
	 * 每页最多行数
	 */
	public static final int PAGE_SIZE = 1000;

	/**
	 * Called once per page with the sheet index, the page number, the rows and parameterMap; each
	 * result is added to the returned message.
	 */
	private IExcelRowReader rowReader;

	private ExcelParserConfig parserConfig;

	private Map<String, String> parameterMap;

	public void setRowReader(IExcelRowReader rowReader) {
		this.rowReader = rowReader;
	}

	public void setParserConfig(ExcelParserConfig parserConfig) {
		this.parserConfig = parserConfig;
	}

	public void setParameterMap(Map<String, String> parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * 读取文件，各页处理结果汇总在返回的消息中
	 */
	public ExcelProcessMessage process(InputStream is) throws IOException {
		try (Workbook workbook = openWorkbook(is)) {
			ExcelProcessMessage message = new ExcelProcessMessage();
			DataFormatter formatter = new DataFormatter();
			// Formula cells are formatted from their evaluated values rather than from the formula
			// text.
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			for (int sheetIndex = parserConfig.getStartSheet(); sheetIndex < workbook.getNumberOfSheets(); sheetIndex++) {
				Sheet sheet = workbook.getSheetAt(sheetIndex);
				List<ExcelRow> rows = new ArrayList<>();
				int page = 1;
				// getLastRowNum is the last row's index, so the bound is inclusive.
				for (int rowNum = parserConfig.getStartIndex(); rowNum <= sheet.getLastRowNum(); rowNum++) {
					Row row = sheet.getRow(rowNum);
					// Rows absent from the file are skipped, so row numbers within a page can have
					// gaps.
					if (row == null) {
						continue;
					}
					Map<String, String> values = new LinkedHashMap<>();
					for (Map.Entry<Integer, String> column : parserConfig.getColumns().entrySet()) {
						Cell cell = row.getCell(column.getKey());
						// A missing cell gives an empty string, so every configured field is
						// present in each row.
						values.put(column.getValue(), cell == null ? "" : formatter.formatCellValue(cell, evaluator));
					}
					rows.add(new ExcelRow(rowNum, values));
					// For example, 2500 rows give pages 1 and 2 of 1000 rows here and a page 3 of
					// 500 rows after the loop.
					if (rows.size() == PAGE_SIZE) {
						message.build(rowReader.getRowArray(sheetIndex, page++, rows, parameterMap));
						// A new list instead of clear(), so the list just handed to the row reader
						// is left as it was.
						rows = new ArrayList<>();
					}
				}
				// Flushes the remaining rows. A sheet with no readable rows causes no call, and
				// the page number starts again at 1 for the next sheet.
				if (!rows.isEmpty()) {
					message.build(rowReader.getRowArray(sheetIndex, page, rows, parameterMap));
				}
			}
			return message;
		}
	}

	protected Workbook openWorkbook(InputStream is) throws IOException {
		return new HSSFWorkbook(is);
	}
}
