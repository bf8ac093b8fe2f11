/*
 * Builds a one-sheet legacy .xls workbook from a list of row maps and a list of column
 * configuration beans, then writes it to a stream. exportExcel first drops the configs whose
 * export flag is "N". It then writes a frozen, styled title row from the remaining display names
 * and one styled row per map, converting each value by the config's field type, and fits each
 * column's width to its content. Every step places columns by the config's 1-based cell index. The
 * second exportExcel writes an exception's text into cell A1 instead.
 */
package com.nornerex.core.excel.utils;

import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;
import com.nornerex.core.util.EmptyUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelExportUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(ExcelExportUtil.class);

	private ExcelExportUtil() {
	}

	@SuppressWarnings("PMD.CloseResource")
	public static void exportExcel(OutputStream os, List<Map<String, Object>> dataMapList,
			List<EsExcelConfigDetailBean> configDetailBeans, Map<String, Map<String, String>> cfgKeyMap)
			throws IOException {
		// If any of these three is null, nothing is written and no error is raised.
		if (os != null && dataMapList != null && configDetailBeans != null) {
			HSSFWorkbook workBook = createWorkBook();
			// 描述字段为未导出，不出现在导出文件中
			filterUnUseConfigDetails(configDetailBeans);
			// excel写入标题
			writeExcelTitle(workBook, configDetailBeans);
			// excel写入数据
			writeExcelData(workBook, dataMapList, configDetailBeans, cfgKeyMap);
			try {
				// The workbook is closed and the stream flushed only if the write succeeds. The
				// stream itself is never closed here.
				workBook.write(os);
				workBook.close();
				os.flush();
			} catch (IOException e) {
				throw e;
			}
		}
	}

	private static void filterUnUseConfigDetails(List<EsExcelConfigDetailBean> configDetailBeans) {
		Iterator<EsExcelConfigDetailBean> iterator = configDetailBeans.iterator();
		while (iterator.hasNext()) {
			// Only the exact value "N" drops a column. Any other flag keeps it, and a null flag
			// throws NullPointerException.
			if (iterator.next().getEscdIsExport().equals("N")) {
				iterator.remove();
			}
		}
	}

	/**
	 * <br>
	 * <p>
	 * excel写入数据
	 * </p>
	 * <br>
	 * 
	 * @param wb
	 * @param dataMapList
	 * @param configDetailBeans
	 * @param cfgKeyMap
	 */
	private static void writeExcelData(HSSFWorkbook wb, List<Map<String, Object>> dataMapList,
			List<EsExcelConfigDetailBean> configDetailBeans, Map<String, Map<String, String>> cfgKeyMap) {
		if (EmptyUtils.isEmpty(dataMapList) || EmptyUtils.isEmpty(configDetailBeans)) {
			return;
		}
		HSSFSheet sheet = wb.getSheetAt(0);
		// One style object is created and shared by every data cell, rather than one per cell.
		HSSFCellStyle cellStyle = createCellStyle(wb, "宋体", (short) 14);
		for (int i = 0; i < dataMapList.size(); i++) {
			// Row 0 holds the title, so map i goes to row i+1. For example, the third map (i=2)
			// lands in row 3, the sheet's fourth row.
			HSSFRow dataRow = sheet.createRow(i + 1);
			writeExcelRowData(dataRow, cellStyle, dataMapList.get(i), configDetailBeans, cfgKeyMap);
		}
		autoSizeCellWidth(sheet, configDetailBeans);
	}

	/**
	 * 
	 * <p>
	 * excel导出时自适应列宽
	 * </p>
	 * 
	 * @param sheet
	 * @param configDetailBeans
	 */
	private static void autoSizeCellWidth(HSSFSheet sheet, List<EsExcelConfigDetailBean> configDetailBeans) {
		for (EsExcelConfigDetailBean configDetailModel : configDetailBeans) {
			// Cell indexes in the configs are 1-based: index 1 becomes POI column 0 (column A).
			sheet.autoSizeColumn(configDetailModel.getEscdCellIndex() - 1);
		}

	}

	/**
	 * 
	 * <p>
	 * excel写入一行数据
	 * </p>
	 * 
	 * @param row
	 * @param cellStyle
	 * @param dataMap
	 * @param configDetailBeans
	 * @param cfgKeyMap
	 */
	private static void writeExcelRowData(HSSFRow row, HSSFCellStyle cellStyle, Map<String, Object> dataMap,
			List<EsExcelConfigDetailBean> configDetailBeans, Map<String, Map<String, String>> cfgKeyMap) {
		if (row == null || dataMap == null) {
			return;
		}

		for (EsExcelConfigDetailBean configDetailModel : configDetailBeans) {
			int cellIndex = configDetailModel.getEscdCellIndex() - 1;
			HSSFCell cell = row.createCell(cellIndex);
			cell.setCellStyle(cellStyle);
			// getMapValue turns a missing or null field into "". setCellValue then skips it,
			// leaving a styled but blank cell.
			Object cellValue = getMapValue(dataMap, configDetailModel.getEscdFieldName());
			writeExcelCellData(cell, cellValue, configDetailModel, cfgKeyMap);
		}
	}

	private static void writeExcelCellData(HSSFCell cell, Object cellValue, EsExcelConfigDetailBean configDetailBean,
			Map<String, Map<String, String>> cfgKeyMap) {
		if (cell == null || cellValue == null) {
			return;
		}
		setCellValue(cell, cellValue, configDetailBean, cfgKeyMap);
	}

	@SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
	private static void setCellValue(HSSFCell cell, Object cellValue, EsExcelConfigDetailBean configDetailBean,
			Map<String, Map<String, String>> cfgKeyMap) {
		// Empty values leave the cell blank whatever the field type.
		if (cellValue == null || EmptyUtils.isEmpty(cellValue.toString())) {
			return;
		}
		String valueType = configDetailBean.getEscdFieldType();
		// The four types are tested independently. A type that matches none of them leaves the
		// cell blank.
		if (valueType.equals("STRING")) {
			cell.setCellValue(objectToString(cellValue));
		}
		if (valueType.equals("DATE")) {
			String formatString = configDetailBean.getEscdDateFormat();
			// The same pattern both parses String values and formats the output; a string date
			// that does not match it is written as it is. The default is "yyyy-MM-dd HH:mm:ss".
			SimpleDateFormat format = new SimpleDateFormat(
					EmptyUtils.isEmpty(formatString) ? "yyyy-MM-dd HH:mm:ss" : formatString);
			cell.setCellValue(dateFormat(cellValue, format));
		}
		if (valueType.equals("SELECT")) {
			// Translates the raw value through the code map named by the config's cfg key. For
			// example, with {"status":{"1":"Active"}}, the value 1 is written as "Active". A code
			// with no entry is written as "".
			String convertCellValue = cfgKeyMap.get(configDetailBean.getEscdCfgKey())
					.get(objectToString(cellValue));
			cell.setCellValue(objectToString(convertCellValue));
		}
		if (valueType.equals("NUMBER")) {
			// Goes through toString, so an Integer 42 becomes 42.0. Text that is not a number
			// throws NumberFormatException, which propagates out of exportExcel.
			Double doubleValue = Double.parseDouble(objectToString(cellValue));
			cell.setCellValue(doubleValue);
		}
	}

	/**
	 * A String is parsed and re-formatted with the same pattern. Any other value is cast to Date,
	 * so a non-Date, non-String value throws ClassCastException.
	 */
	private static String dateFormat(Object dateValue, SimpleDateFormat formatter) {
		Date date = null;
		if (dateValue instanceof String) {
			try {
				date = formatter.parse(dateValue.toString());
			} catch (ParseException e) {
				LOGGER.warn("parse object to Date failed...value:[{}]", dateValue.toString());
				return dateValue.toString();
			}
		} else {
			date = (Date) dateValue;
		}
		return formatter.format(date);
	}

	private static String objectToString(Object object) {
		if (object == null) {
			return "";
		}
		return object.toString();
	}

	/**
	 * <br>
	 * <p>
	 * excel写入标题
	 * </p>
	 * <br>
	 * 
	 * @param wb
	 * @param configDetailBeans
	 */
	@SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
	private static void writeExcelTitle(HSSFWorkbook wb, List<EsExcelConfigDetailBean> configDetailBeans) {
		if (EmptyUtils.isEmpty(configDetailBeans)) {
			return;
		}
		// Row 0 is the title. writeExcelData starts its data rows at 1 to match.
		HSSFRow titleRow = wb.getSheetAt(0).createRow(0);
		HSSFCellStyle cellStyle = createCellStyle(wb, "黑体", (short) 14);
		for (EsExcelConfigDetailBean configDetailModel : configDetailBeans) {
			HSSFCell titleCell = titleRow.createCell(configDetailModel.getEscdCellIndex() - 1);
			titleCell.setCellStyle(cellStyle);
			titleCell.setCellValue(configDetailModel.getEscdDisplayName());
		}
		// Freezes the first row so the titles stay visible while scrolling.
		wb.getSheetAt(0).createFreezePane(0, 1);
	}

	/**
	 * <br>
	 * <p>
	 * 创建workBook
	 * </p>
	 */
	private static HSSFWorkbook createWorkBook() {
		HSSFWorkbook workBook = new HSSFWorkbook();
		// Creates the single sheet that every writer here reaches through getSheetAt(0).
		workBook.createSheet();
		return workBook;
	}

	private static Object getMapValue(Map<String, Object> dataMap, String fieldName) {
		// Returns "" rather than null, so a missing field goes through the same empty-value path
		// in setCellValue.
		if (EmptyUtils.isEmpty(dataMap) || dataMap.get(fieldName) == null) {
			return "";
		} else {
			return dataMap.get(fieldName);
		}
	}

	/**
	 * 
	 * <p>
	 * 创建单元格格式
	 * </p>
	 * 
	 * @param workBook
	 *            workbook
	 * @param fontName
	 *            字体名称
	 * @param fontSize
	 *            字体大小
	 * @return HSSFCellStyle
	 */
	@SuppressWarnings("deprecation")
	private static HSSFCellStyle createCellStyle(HSSFWorkbook workBook, String fontName, short fontSize) {
		// Each call adds a new style and font to the workbook: one call for the title row and one
		// for all data cells per export.
		HSSFCellStyle cellStyle = workBook.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.LEFT);
		HSSFFont font = workBook.createFont();
		font.setFontName(fontName);
		font.setFontHeightInPoints(fontSize);
		cellStyle.setFont(font);
		cellStyle.setBorderLeft(BorderStyle.THIN);
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		return cellStyle;
	}

	/**
	 * @param os
	 *            os
	 * @param exception
	 *            适用于导出excel时遇到的异常
	 */
	@SuppressWarnings("PMD.CloseResource")
	public static void exportExcel(OutputStream os, Exception exception) {
		HSSFWorkbook workBook = createWorkBook();
		HSSFSheet sheet = workBook.getSheetAt(0);
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell = row.createCell(0);
		// The whole exception text, as toString gives it, goes into cell A1 of an otherwise empty
		// sheet.
		cell.setCellValue(exception.toString());
		try {
			workBook.write(os);
			workBook.close();
			os.flush();
		} catch (IOException e) {
			// Unlike the data export, a write failure here is logged and not thrown.
			log(e);
		}
	}

	private static void log(Throwable e) {
		LoggerFactory.getLogger(ExcelExportUtil.class.getName()).error("<error message>", e);
	}

}
