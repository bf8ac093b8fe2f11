package com.nornerex.core.exception;

/**
 * 错误码
 */
public class ErrorCode {

	/**
	 * 未知异常错误码
	 */
	public final static Integer UNKNOWN_EXCEPTION_ERROR_CODE = 90000;
	
}
