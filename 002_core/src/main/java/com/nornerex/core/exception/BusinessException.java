package com.nornerex.core.exception;

import java.io.Serializable;

public class BusinessException extends BaseException {

	private static final long serialVersionUID = 1L;

	public BusinessException(Integer errorCode) {
		super(errorCode);
	}

	public BusinessException(Integer errorCode, Object... parameter) {
		// the whole argument array is kept as a single parameter
		super(errorCode, new Serializable[]{parameter});
	}

	public BusinessException(Integer errorCode, Object[] parameter, Throwable cause) {
		super(errorCode, (Serializable[]) parameter, cause);
	}
}
