/*
 * Unchecked exception holding only a message string, with no error code.
 */
package com.nornerex.core.exception;

/**
 * excel处理异常
 */
public class ExcelException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public ExcelException(String message){
		super(message);
	}
}
