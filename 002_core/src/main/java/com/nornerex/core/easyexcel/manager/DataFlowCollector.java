package com.nornerex.core.easyexcel.manager;

import com.alibaba.excel.metadata.BaseRowModel;

import java.util.List;

/**
 * Excel数据流收集器，每一次调用fetchData方法将返回数据，是否用流化方式处理，取决于SheetConfiguration#streamingProcess
 *
 */
public interface DataFlowCollector<T extends BaseRowModel> {

	/**
	 * 数据捕捉器
	 *
	 * @return 集合
	 */
	List<T> fetchData();

}
