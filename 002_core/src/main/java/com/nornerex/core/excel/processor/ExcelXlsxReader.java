/*
 * Reads .xlsx input by overriding only openWorkbook to return an XSSFWorkbook; rows and pages are
 * handled as in ExcelXlsReader.
 */
package com.nornerex.core.excel.processor;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取.xlsx（OOXML）文件，行的读取与分页同ExcelXlsReader
 */
public class ExcelXlsxReader extends ExcelXlsReader {

	@Override
	protected Workbook openWorkbook(InputStream is) throws IOException {
		return new XSSFWorkbook(is);
	}
}
