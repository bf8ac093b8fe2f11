/*
 * Reads the stream's leading bytes to tell a legacy OLE2 (.xls) file from an OOXML (.xlsx) one,
 * then hands it to the matching reader, set up with the same row reader, parser config and
 * parameter map, and returns that reader's result. Any other format raises an exception with a
 * localized message. The caller's stream is closed in every case. main runs this path on the file
 * named by its first argument.
 */
package com.nornerex.core.excel.processor;

import com.nornerex.core.excel.model.ExcelParserConfig;
import com.nornerex.framework.i18n.util.MessageUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.poifs.filesystem.FileMagic;

public class ExcelReaderUtil {
	 public static final String EXCEL03_EXTENSION = ".xls";  
	 public static final String EXCEL07_EXTENSION = ".xlsx";
	
	 public static ExcelProcessMessage readExcel(AbstractExcelRowReader reader, ExcelParserConfig parserConfig,Map<String, String> parameterMap,InputStream inputStream)  
	            throws Exception {
		 	// 检查文件格式
        	InputStream is = FileMagic.prepareToCheckMagic(inputStream);
        	// valueOf peeks at the header of the stream prepared above and resets it, so the
        	// readers below still get the file from its first byte.
        	FileMagic fm = FileMagic.valueOf(is);
        	  ExcelProcessMessage message;

        	try{
        		switch(fm){
	        		case OLE2:
	        			ExcelXlsReader xlsReader = new  ExcelXlsReader();
	        			xlsReader.setRowReader(reader);
	        			xlsReader.setParserConfig(parserConfig);
	        			xlsReader.setParameterMap(parameterMap);
	        			return xlsReader.process(is);
	        		case OOXML:    
	        			ExcelXlsxReader xlsxReader = new  ExcelXlsxReader();
	        			xlsxReader.setRowReader(reader);
	        			xlsxReader.setParserConfig(parserConfig);
	        			xlsxReader.setParameterMap(parameterMap);
	        			message=xlsxReader.process(is);
	        			break;
	        		default:
        				throw new Exception(MessageUtils.getMessage("info.file.format"));
        		}
        	}
        	finally{
        		// Closes the caller's original stream whether the switch returned, broke or threw.
        		inputStream.close();
        	}
        	
        	return message;

	 }
	 
	 public static void main(String[] args) throws Exception{
		 AbstractExcelRowReader rowReader = new ExcelRowReader();
		 
		 ExcelParserConfig parserConfig = new ExcelParserConfig();
		 parserConfig.setStartIndex(1);
		 parserConfig.setStartSheet(0);
		 Map<Integer,String> columns = new HashMap<Integer,String>();
		 columns.put(0, "name");
		 columns.put(1, "age");
		 
		 parserConfig.setColumns(columns);
		 Map<String,String> parameterMap = new HashMap<String,String>();
		 readExcel(rowReader, parserConfig, parameterMap, new FileInputStream(args[0]));
	 }
}
