/*
 * BaseException subtype whose constructors accept Object parameters and copy them into a
 * Serializable array before passing them up.
 */
package com.nornerex.core.exception;

public class BusinessException extends BaseException {

	private static final long serialVersionUID = 1L;

	public BusinessException(Integer errorCode) {
		super(errorCode);
	}

	public BusinessException(Integer errorCode, Object... parameter) {
		super(errorCode, toSerializable(parameter));
	}

	public BusinessException(Integer errorCode, Object[] parameter, Throwable cause) {
		super(errorCode, toSerializable(parameter), cause);
	}
}
