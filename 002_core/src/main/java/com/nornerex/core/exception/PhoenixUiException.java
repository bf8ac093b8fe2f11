package com.nornerex.core.exception;

import java.io.Serializable;

public class PhoenixUiException extends BaseException {
	private static final long serialVersionUID = 1L;

	public PhoenixUiException(Integer errorCode) {
		super(errorCode);
	}

	public PhoenixUiException(Integer errorCode, Object... parameter) {
		// the whole argument array is kept as a single parameter
		super(errorCode, new Serializable[]{parameter});
	}

	public PhoenixUiException(Integer errorCode, Object[] parameter, Throwable cause) {
		super(errorCode, (Serializable[]) parameter, cause);
	}
}
