/*
 * Runs the format-detecting read in ExcelReaderUtil.readExcel with the given row reader, config,
 * parameters and stream, and returns just the Message held by the resulting ExcelProcessMessage.
 */
package com.nornerex.core.excel.processor;

import com.nornerex.core.excel.model.ExcelParserConfig;
import com.nornerex.framework.flex.support.msg.Message;

import java.io.InputStream;
import java.util.Map;

public class ExcelReader {
	public Message readExcel(AbstractExcelRowReader reader,ExcelParserConfig parserConfig,Map<String, String> parameterMap, InputStream inputStream) throws Exception {
		ExcelProcessMessage processMessage = ExcelReaderUtil.readExcel(reader, parserConfig,parameterMap,inputStream);
		return processMessage.getMessage();
	}
}
