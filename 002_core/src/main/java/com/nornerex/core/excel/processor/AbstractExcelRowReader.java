/*
 * Gives row readers a default getRowArray that prints the page number, the parameter map and every
 * row to standard output, followed by a blank line, and then returns a new Message from
 * MessageFactory.
 */
package com.nornerex.core.excel.processor;

import com.nornerex.core.excel.model.ExcelRow;
import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;

import java.util.Formatter;
import java.util.List;
import java.util.Map;

public abstract class AbstractExcelRowReader implements IExcelRowReader {
	
	static Formatter formatter = new Formatter(System.out);
	
	@Override
	public Message getRowArray(int sheetIndex,int curPage,List<ExcelRow> rowlst, Map<String, String> map) {
		System.out.println("第*" + curPage + "*页");
		System.out.println(map);
		for(ExcelRow r:rowlst)
		   System.out.println(r.toString());
		System.out.println();
		return MessageFactory.getMessage();
	}
}
