/*
 * Implements Excel import and export on top of EasyExcel. parse looks up a named configuration,
 * builds its listener and reads each configured sheet in position order, gathering
 * EasyExcelException messages so all sheets are tried before one combined exception is thrown. The
 * export methods narrow down to the one taking a SheetConfiguration: the collector-only form finds
 * the row class from the collector's generic type, the class form fills a default configuration
 * from the class's ExcelExportProperty annotation, and the last builds a Sheet and writes the
 * collector's data once or in a loop.
 */
package com.nornerex.core.easyexcel.manager.impl;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.exception.ExcelAnalysisException;
import com.alibaba.excel.metadata.BaseRowModel;
import com.alibaba.excel.metadata.Sheet;
import com.nornerex.core.easyexcel.SheetConfiguration;
import com.nornerex.core.easyexcel.SheetConfigurationParser;
import com.nornerex.core.easyexcel.SheetsConfiguration;
import com.nornerex.core.easyexcel.annotation.ExcelExportProperty;
import com.nornerex.core.easyexcel.exception.EasyExcelException;
import com.nornerex.core.easyexcel.manager.DataFlowCollector;
import com.nornerex.core.easyexcel.manager.EasyExcelManager;
import com.nornerex.core.easyexcel.tablestyle.TableStyleFactory;
import com.nornerex.core.util.EmptyUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * EasyExcelManagerImpl
 *
 */
public class EasyExcelManagerImpl implements EasyExcelManager {

	/**
	 * parse
	 *
	 * @see com.nornerex.core.easyexcel.manager.EasyExcelManager#parse(java.io.InputStream, java.lang.String,
	 *      java.util.Map)
	 */
	@Override
	public void parse(InputStream inputStream, String excelConfig, Map parameter) {
		SheetsConfiguration sheetsConfiguration = SheetConfigurationParser.getInstance().parse(excelConfig);
		if (sheetsConfiguration.getListenerClass() == null) {
			throw new RuntimeException("找不到对应监听器[" + excelConfig + "]");
		}

		// A new listener is created per parse through its no-argument constructor, so listener
		// state is not shared between calls.
		AnalysisEventListener listener = BeanUtils.instantiate(sheetsConfiguration.getListenerClass());
		ExcelReader excelReader = new ExcelReader(inputStream, parameter, listener);
		List<Sheet> sheets = excelReader.getSheets();

		List<SheetConfiguration> sheetConfigurations = sheetsConfiguration.getSheetConfigurations();

		StringBuffer message = new StringBuffer();
		// Configuration i is paired with workbook sheet i by position, so the workbook needs at
		// least as many sheets as the configuration lists; sheets.get(i) throws otherwise.
		for (int i = 0; i < sheetConfigurations.size(); i++) {
			SheetConfiguration sheetConfiguration = sheetConfigurations.get(i);
			Sheet sheet = sheets.get(i);
			// A null entry is replaced by a new Sheet numbered with the list index.
			if (sheet == null) {
				sheet = new Sheet(i);
			}
			// Head line count and row model come from the configuration, overriding what the
			// reader reported.
			sheet.setHeadLineMun(sheetConfiguration.getHeadLineMun());
			sheet.setClazz(sheetConfiguration.getModelClass());
			// Only EasyExcelException is collected, so the remaining sheets are still read. Any
			// other exception stops the parse at once. EasyExcel hands the listener's exception
			// on bare for .xls and wrapped in an ExcelAnalysisException for .xlsx.
			try {
				excelReader.read(sheet);
			} catch (RuntimeException e) {
				Throwable cause = e instanceof ExcelAnalysisException ? e.getCause() : e;
				if (!(cause instanceof EasyExcelException)) {
					throw e;
				}
				// The sheet name is prefixed only when several sheets are configured; with failing
				// sheets A and B the text reads Sheet名称:A, its message, Sheet名称:B, its message,
				// each on its own line.
				if (sheetConfigurations.size() > 1) {
					message.append("Sheet名称:" + sheet.getSheetName() + "\n");
				}
				message.append(cause.getMessage() + "\n");
			}
		}
		// 所有sheet解析完后统一抛出收集到的错误
		if (message.length() > 0) {
			throw new EasyExcelException(message.toString());
		}
	}

	/**
	 * export
	 *
	 * @see com.nornerex.core.easyexcel.manager.EasyExcelManager#export(java.io.OutputStream,
	 *      com.nornerex.core.easyexcel.SheetConfiguration, com.nornerex.core.easyexcel.manager.DataFlowCollector)
	 */
	@Override
	public void export(OutputStream outputStream, SheetConfiguration sheetConfiguration, DataFlowCollector collector) {
		ExcelWriter writer = EasyExcelFactory.getWriter(outputStream);
		if (sheetConfiguration == null) {
			// A null configuration falls back to the defaults: an auto-width sheet named Sheet1,
			// written in streaming mode, with start row and head line count 0.
			sheetConfiguration = getDefaultSheetConfiguration();
		}
		// Sheet numbers below 1 fall back to 1: a configured 0 gives sheet 1, a configured 3 stays
		// 3.
		int sheetNo = 1;
		if (sheetConfiguration.getSheetNo() > 0) {
			sheetNo = sheetConfiguration.getSheetNo();
		}

		Sheet sheet = new Sheet(sheetNo);
		sheet.setHeadLineMun(sheetConfiguration.getHeadLineMun());// 头行数设置
		sheet.setStartRow(sheetConfiguration.getStartRow());// 开始行设置
		sheet.setClazz(sheetConfiguration.getModelClass());// 模型类
		// 列宽自定义设置
		if (sheetConfiguration.getColumnWidthMap() != null) {
			sheet.setColumnWidthMap(sheetConfiguration.getColumnWidthMap());
		} else {
			// An empty map is set when none is configured rather than leaving the sheet without
			// one.
			sheet.setColumnWidthMap(new HashMap<Integer, Integer>());
		}
		// 列宽自适应
		sheet.setAutoWidth(sheetConfiguration.isAutoWidth());
		if (EmptyUtils.isNotEmpty(sheetConfiguration.getSheetName())) {
			sheet.setSheetName(sheetConfiguration.getSheetName());
		}
		// 表格格式化器
		if (sheetConfiguration.getTableStyleFactoryClass() != null) {
			// A fresh style factory is built through its no-argument constructor for each export.
			TableStyleFactory factory = BeanUtils
					.instantiate(sheetConfiguration.getTableStyleFactoryClass());
			sheet.setTableStyle(factory.getTableStyle());
		}
		List data = collector.fetchData();
		// In streaming mode fetchData is called again until it returns an empty list, so the
		// collector must eventually do so or the loop never ends; otherwise one batch is fetched
		// and written.
		if (sheetConfiguration.isStreamingProcess()) {
			while (EmptyUtils.isNotEmpty(data)) {
				writer.write(data, sheet);
				data = collector.fetchData();
			}
		} else {
			if (EmptyUtils.isNotEmpty(data)) {
				writer.write(data, sheet);
			}
		}
		// finish writes the workbook out to the stream; without it the output is not complete.
		writer.finish();
	}

	/**
	 * export
	 *
	 * @param outputStream
	 *            outputStream
	 * @param clazz
	 *            class
	 * @param collector
	 *            collector
	 * @see com.nornerex.core.easyexcel.manager.EasyExcelManager#export(java.io.OutputStream, java.lang.Class,
	 *      com.nornerex.core.easyexcel.manager.DataFlowCollector)
	 */
	@Override
	public <T extends BaseRowModel> void export(OutputStream outputStream, Class<T> clazz, DataFlowCollector collector) {
		// Starts from the defaults and overrides them from the annotation, which the class must
		// carry since its absence leaves excelExportProperty null; column widths and table style
		// stay unset on this path.
		SheetConfiguration sheetConfiguration = getDefaultSheetConfiguration();
		sheetConfiguration.setModelClass(clazz);
		ExcelExportProperty excelExportProperty = clazz.getAnnotation(ExcelExportProperty.class);
		sheetConfiguration.setSheetName(excelExportProperty.sheetName());
		sheetConfiguration.setAutoWidth(excelExportProperty.autoWidth());
		sheetConfiguration.setHeadLineMun(excelExportProperty.headLineMun());
		sheetConfiguration.setStartRow(excelExportProperty.startRow());
		sheetConfiguration.setStreamingProcess(excelExportProperty.streamingProcess());
		export(outputStream, sheetConfiguration, collector);
	}

	/**
	 * export
	 *
	 * @param outputStream
	 *            outputStream
	 * @param collector
	 *            collector
	 * @see com.nornerex.core.easyexcel.manager.EasyExcelManager#export(java.io.OutputStream,
	 *      com.nornerex.core.easyexcel.manager.DataFlowCollector)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseRowModel> void export(OutputStream outputStream, DataFlowCollector<T> collector) {
		// 获取泛型
		ParameterizedType parameterizedType = ((ParameterizedType) collector.getClass().getGenericInterfaces()[0]);
		// The collector's class must directly implement DataFlowCollector with a concrete type as
		// its first interface: a class declared as implements DataFlowCollector<UserRow> yields
		// UserRow.
		Class<T> clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
		export(outputStream, clazz, collector);
	}

	/**
	 * 获取默认的SheetConfiguration
	 *
	 * @return SheetConfiguration
	 */
	private SheetConfiguration getDefaultSheetConfiguration() {
		SheetConfiguration sheetConfiguration = new SheetConfiguration();
		sheetConfiguration.setAutoWidth(true);
		sheetConfiguration.setSheetName("Sheet1");
		sheetConfiguration.setStreamingProcess(true);
		sheetConfiguration.setStartRow(0);
		sheetConfiguration.setHeadLineMun(0);
		return sheetConfiguration;
	}
}
