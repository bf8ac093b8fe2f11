/*
 * Hands out one eagerly created EasyExcelManagerImpl shared by every caller.
 */
package com.nornerex.core.easyexcel.manager;

import com.nornerex.core.easyexcel.manager.impl.EasyExcelManagerImpl;

/**
 * EasyExcelManagerFactory
 *
 */
public class EasyExcelManagerFactory {

	private static final EasyExcelManager INSTANCE = new EasyExcelManagerImpl();

	/**
	 * 返回单实例
	 *
	 * @return ExcelManager
	 */
	public static EasyExcelManager getInstance() {
		return INSTANCE;
	}
}
