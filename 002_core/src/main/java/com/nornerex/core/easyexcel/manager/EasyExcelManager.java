package com.nornerex.core.easyexcel.manager;

import com.alibaba.excel.metadata.BaseRowModel;
import com.nornerex.core.easyexcel.SheetConfiguration;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * EASYEXCEL导入导出管理器
 *
 */
public interface EasyExcelManager {
	/**
	 * 解析excel
	 *
	 * @param excelConfig
	 *            对应的excelConfig名称
	 * @param parameter
	 *            解析excel需要的参数
	 */
	void parse(InputStream inputStream, String excelConfig, Map parameter);

	/**
	 * 使用sheetConfiguration进行导出
	 *
	 * @param outputStream
	 *            outputStream
	 * @param sheetConfiguration
	 *            sheetConfiguration
	 * @param collector
	 *            collector
	 */
	void export(OutputStream outputStream, SheetConfiguration sheetConfiguration, DataFlowCollector collector);

	/**
	 * 使用clazz类对应的excel导出<br>
	 *
	 * @param outputStream
	 *            outputStream
	 * @param clazz
	 *            class
	 * @param collector
	 *            collector
	 *
	 */
	<T extends BaseRowModel> void export(OutputStream outputStream, Class<T> clazz, DataFlowCollector collector);

	/**
	 * 使用子类所在的泛型class作为excel内容格式进行导出
	 *
	 * @param outputStream
	 *            outputStream
	 * @param collector
	 *            collector
	 */
	<T extends BaseRowModel> void export(OutputStream outputStream, DataFlowCollector<T> collector);

}
