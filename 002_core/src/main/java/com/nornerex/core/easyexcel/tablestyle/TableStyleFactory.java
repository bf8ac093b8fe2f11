package com.nornerex.core.easyexcel.tablestyle;

import com.alibaba.excel.metadata.TableStyle;

/**
 * 表格格式工厂，导出时按配置的类实例化
 */
public interface TableStyleFactory {

	/**
	 * 表格格式
	 *
	 * @return TableStyle
	 */
	TableStyle getTableStyle();
}
