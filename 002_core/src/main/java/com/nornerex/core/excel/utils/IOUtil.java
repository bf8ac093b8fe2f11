/*
 * Static helper that closes a Closeable quietly.
 */
package com.nornerex.core.excel.utils;

import java.io.Closeable;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IO工具
 */
public final class IOUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(IOUtil.class);

	private IOUtil() {
	}

	/**
	 * 关闭资源，null忽略，关闭失败只记录日志
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// The failure is logged at warn and not rethrown, so a close in cleanup code cannot
			// replace the outcome of the work before it.
			LOGGER.warn("close failed...cause:", e);
		}
	}
}
