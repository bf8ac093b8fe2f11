/*
 * Callback contract for per-row processing: it receives the sheet index, the current row number,
 * that row's cells and the caller's parameters, and returns a Message.
 */
package com.nornerex.core.excel.processor;

import com.nornerex.core.excel.model.ExcelRow;
import com.nornerex.framework.flex.support.msg.Message;

import java.util.List;
import java.util.Map;

public interface IExcelRowReader {  
    /**  
     * 业务逻辑接口，用于处理每一行的Excel数据  
     */  
    Message getRowArray(int sheetIndex, int curRow, List<ExcelRow> rowList,Map<String, String> parameterMap);  
}
