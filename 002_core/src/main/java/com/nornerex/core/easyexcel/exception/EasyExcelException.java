/*
 * Unchecked exception carrying only a message, so listener code can throw it without declaring it.
 */
package com.nornerex.core.easyexcel.exception;

/**
 * excel解析时由监听器抛出的业务异常，解析器收集各sheet的该异常后统一抛出
 */
public class EasyExcelException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EasyExcelException(String message) {
		super(message);
	}
}
