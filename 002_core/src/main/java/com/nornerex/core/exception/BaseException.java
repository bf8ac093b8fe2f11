/*
 * Unchecked exception that carries an Integer error code, optional Serializable message parameters
 * and optional result data attached after construction. Subclasses turn plain Object arguments
 * into the Serializable array through toSerializable.
 */
package com.nornerex.core.exception;

import java.io.Serializable;
import java.util.Arrays;

public class BaseException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	
	private Integer errorCode = ErrorCode.UNKNOWN_EXCEPTION_ERROR_CODE;
	
	/**
	 * Stays null when a constructor is given only an error code.
	 */
	protected Serializable[] parameter = null;
	
	private Serializable resultData = null;

	public BaseException(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public BaseException(Integer errorCode, Serializable... parameter) {
		this.errorCode = errorCode;
		this.parameter = parameter;
	}

	public BaseException(Integer errorCode, Serializable[] parameter, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
		this.parameter = parameter;
	}

	/**
	 * 消息体参数逐个转为Serializable数组
	 * @param parameter
	 * @return
	 */
	protected static Serializable[] toSerializable(Object[] parameter) {
		// Copies into a new Serializable[], so an element that isn't Serializable fails at once
		// with ArrayStoreException; a null array stays null.
		return parameter == null ? null : Arrays.copyOf(parameter, parameter.length, Serializable[].class);
	}

	public Integer getErrorCode() {
		return errorCode;
	}
	
	/**
	 * 获取消息体参数
	 * @return
	 */
	public Object[] getParameter(){
		return this.parameter;
	}
	
	public void setResultData(Serializable resultData) {
		this.resultData = resultData;
	}
	
	public Object getResultData() {
		return resultData;
	}
	
}
