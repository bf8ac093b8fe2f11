/*
 * BaseException subtype shaped like BusinessException; its constructors copy Object parameters
 * into a Serializable array before passing them up.
 */
package com.nornerex.core.exception;

public class PhoenixUiException extends BaseException {
	private static final long serialVersionUID = 1L;

	public PhoenixUiException(Integer errorCode) {
		super(errorCode);
	}

	public PhoenixUiException(Integer errorCode, Object... parameter) {
		super(errorCode, toSerializable(parameter));
	}

	public PhoenixUiException(Integer errorCode, Object[] parameter, Throwable cause) {
		super(errorCode, toSerializable(parameter), cause);
	}
}
