/*
 * Concrete empty subclass, so all behaviour comes from AbstractExcelRowReader unchanged.
 */
package com.nornerex.core.excel.processor;

public class ExcelRowReader extends AbstractExcelRowReader {
}
