package com.nornerex.core.excel.utils;

import com.nornerex.core.excel.processor.RowColLimitCheck;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * <b>功能描述</b><br>
 *   <p>excel导出工具类</p>
 */
public class ExcelUtils {
	/**
	 * Messages are logged under the RowColLimitCheck category, not ExcelUtils.
	 */
	private static Logger logger = LoggerFactory.getLogger(RowColLimitCheck.class);

	/**
	 * Constructor for ExcelUtils.
	 */
	public ExcelUtils() {
	}

	/**
	 * 
	 * <p>
	 * 使用ExcelInfo的数据组装一个sheet页
	 * </p>
	 * 
	 * @param out
	 *            out
	 * @param info
	 *            ExcelInfo
	 * @throws IOException
	 *             IOException
	 */
	public static void exportExcel(OutputStream out, ExcelInfo info) throws IOException {
		exportExcel(out, info, true);
	}

	@SuppressWarnings("PMD.AvoidUsingOctalValues")
	public static void exportExcel(OutputStream out, ExcelInfo info, boolean autoSizeColumn) throws IOException {
		// SXSSFWorkbook streams rows to temporary storage and keeps only a window of recent rows
		// in memory. out is written but not closed; the temporary files are removed at the end.
		SXSSFWorkbook wb = new SXSSFWorkbook();
		try {
			Sheet sheet = wb.createSheet(info.getSheetName());

			// The header goes at startRow and the data starts at the row after it.
			int rowNum = info.startRow;

			// 创建Header
			writeHeader(sheet, rowNum, info.getHeaders());

			rowNum++;

			// 写入数据
			writeData(sheet, rowNum, info.getFields(), info.getData());

			// 设定自动宽度
			if (autoSizeColumn) {
				for (int i = 0; i < info.getHeaders().size(); i++) {
					String colname = info.getHeaders().get(i).toString();
					// The width comes from the header text only, in 1/256 character units. For
					// example, "name" is 4 bytes → 4*2*256 = 2048, about 8 characters. getBytes uses
					// the platform charset, so CJK headers count 2–3 bytes per character. A header
					// over 127 bytes gets POI's largest width, 255*256.
					int width = Math.min(colname.getBytes().length * 2 * 256, 255 * 256);
					sheet.setColumnWidth(i, width);
				}
			}

			wb.write(out);
		} finally {
			wb.dispose();
			wb.close();
		}
	}

	@SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
	private static void writeData(Sheet sheet, int rowNum, List fields, List data) {
		// One style is created per call and shared by every cell, since each createCellStyle adds
		// a workbook-wide style.
		CellStyle style = createBlackBorderStyle(sheet);

		int index = 0;
		for (Iterator iter = data.iterator(); iter.hasNext();) {
			Row row = sheet.createRow(rowNum + index);
			Object item = iter.next();

			// For Map rows, cells follow the order of fields. A field absent from the map gets no
			// cell, and its column stays empty.
			if (item instanceof Map) {
				int cols = 0;
				for (Iterator it = fields.iterator(); it.hasNext();) {
					String field = (String) it.next();
					Map mapRow = (Map) item;

					for (Object key : mapRow.keySet()) {
						if (field.equals(key)) {
							setCellValue(style, row, cols, mapRow.get(key));
						}
					}
					cols++;
				}
			} else {
				// Other rows are read as bean properties. A property that cannot be read becomes
				// an empty cell, and the error is logged.
				BeanWrapper wrapper = new BeanWrapperImpl(item);
				wrapper.getPropertyDescriptors();

				int cols = 0;
				for (Iterator it = fields.iterator(); it.hasNext();) {
					String field = (String) it.next();
					Object value = null;
					try {
						value = wrapper.getPropertyValue(field);
					} catch (Exception e) {
						value = "";
						logger.error("propertyValue get failed:" + e);
					}

					setCellValue(style, row, cols, value);
					cols++;
				}
			}

			index++;
		}
	}

	private static void setCellValue(CellStyle style, Row row, int cols, Object value) {
		Cell cell = row.createCell(cols);
		cell.setCellStyle(style);

		if (value == null) {
			cell.setCellValue("");
		} else if (value instanceof String) {
			cell.setCellValue((String) value);
		} else if (value instanceof Date) {
			// Dates are written as text to minute precision. Only Double is written as a number;
			// Integer, Long, BigDecimal and others become text through +"".
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			cell.setCellValue(df.format(value));
		} else if (value instanceof Double) {
			cell.setCellValue((Double) value);
		} else {
			cell.setCellValue(value + "");
		}
	}

	private static void writeHeader(Sheet sheet, int rowNum, List headers) {
		Row row = sheet.createRow(rowNum);

		CellStyle style = createBlackBorderStyle(sheet);

		int colIdx = 0;
		for (Iterator iter = headers.iterator(); iter.hasNext();) {
			// Headers must be Strings, or this throws ClassCastException.
			String header = (String) iter.next();
			Cell cell = row.createCell(colIdx);
			cell.setCellStyle(style);

			cell.setCellValue(header);
			colIdx++;
		}
	}

	private static CellStyle createBlackBorderStyle(Sheet sheet) {
		CellStyle style = sheet.getWorkbook().createCellStyle();
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);

		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());

		return style;
	}

	/**
	 * <b>功能描述</b><br>
	 *   <p>excel基础信息</p>
	 */
	@SuppressWarnings({ "rawtypes", "PMD.AvoidFieldNameMatchingTypeName" })
	public static class ExcelInfo {
		private String sheetName;
		private List headers;

		private List data;
		// The default of 0 puts the header in the first row.
		private int startRow = 0;
		private List fields;

		private Map<String, Integer> style = new HashMap<String, Integer>();

		public ExcelInfo() {

		}

		public ExcelInfo(String sheetName, List headers, List data) {
			super();
			this.sheetName = sheetName;
			this.headers = headers;
			this.data = data;
		}

		public void setFieldWidth(String field, int width) {
			style.put(field, width);
		}

		public int getFieldWidth(String field) {
			// A field never passed to setFieldWidth causes an unboxing NullPointerException.
			return style.get(field);
		}

		/**
		 * Gets the fields attribute of the ExcelInfo object.
		 * 
		 * @return The fields value
		 */
		public List getFields() {
			return fields;
		}

		/**
		 * Sets the fields attribute of the ExcelInfo object.
		 * 
		 * @param fields
		 *            The new fields value
		 */
		public void setFields(List fields) {
			this.fields = fields;
		}

		/**
		 * Gets the startRow attribute of the ExcelInfo object.
		 * 
		 * @return The startRow value
		 */
		public int getStartRow() {
			return startRow;
		}

		/**
		 * Sets the startRow attribute of the ExcelInfo object.
		 * 
		 * @param startRow
		 *            The new startRow value
		 */
		public void setStartRow(int startRow) {
			this.startRow = startRow;
		}

		/**
		 * Gets the sheetName attribute of the ExcelInfo object.
		 * 
		 * @return The sheetName value
		 */
		public String getSheetName() {
			return sheetName;
		}

		/**
		 * Sets the sheetName attribute of the ExcelInfo object.
		 * 
		 * @param sheetName
		 *            The new sheetName value
		 */
		public void setSheetName(String sheetName) {
			this.sheetName = sheetName;
		}

		/**
		 * Gets the headers attribute of the ExcelInfo object.
		 * 
		 * @return The headers value
		 */
		public List getHeaders() {
			return headers;
		}

		/**
		 * Sets the headers attribute of the ExcelInfo object.
		 * 
		 * @param headers
		 *            The new headers value
		 */
		public void setHeaders(List headers) {
			this.headers = headers;
		}

		/**
		 * Gets the data attribute of the ExcelInfo object.
		 * 
		 * @return The data value
		 */
		public List getData() {
			return data;
		}

		/**
		 * Sets the data attribute of the ExcelInfo object.
		 * 
		 * @param data
		 *            The new data value
		 */
		public void setData(List data) {
			this.data = data;
		}

	}
}
