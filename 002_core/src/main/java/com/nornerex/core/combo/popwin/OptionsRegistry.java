/*
 * Holds named option lists for drop-down boxes, each list made of string maps, set by Spring
 * through setSourcesMap; afterPropertiesSet only logs the whole map once the properties are set.
 */
package com.nornerex.core.combo.popwin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * 下拉框注册源
 */

public class OptionsRegistry  implements  InitializingBean{
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	private Map<String,List<Map<String,String>>> sourcesMap=new HashMap<>();

	/**
	 * spring 注入
	 * @param sourcesMap
	 */
	public void setSourcesMap(Map<String, List<Map<String, String>>> sourcesMap) {
		this.sourcesMap = sourcesMap;
	}

	/**
	 * spring 注入
	 * @return
	 */
	public Map<String, List<Map<String, String>>> getSourcesMap() {
		return sourcesMap;
	}

	public void afterPropertiesSet() throws Exception {
		// A null map from setSourcesMap makes this throw NullPointerException at startup.
		logger.info("自定义下拉框："+sourcesMap.toString());
	}
}
