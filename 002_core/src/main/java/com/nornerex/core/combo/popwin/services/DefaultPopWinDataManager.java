/*
 * Sends a pop-up query to a CommonQueryService. When params holds a non-empty moduleName, a bean
 * named moduleName plus CommonQueryService is fetched and used; otherwise the injected
 * commonQueryService bean is used. Query failures are logged and thrown again.
 */
package com.nornerex.core.combo.popwin.services;

import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.util.ContextUtils;
import com.nornerex.framework.popwin.service.CommonQueryService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认查询实现
 */
public class DefaultPopWinDataManager implements PopWinDataManager {
	protected Logger logger =  LoggerFactory.getLogger(getClass());

	@Resource(name = "commonQueryService")
	private CommonQueryService commonQueryService;

	@Override
	public PagingData popQueryData(Map<String,String> params, List defaults) {
		PagingData data;
		try {
			// remove takes moduleName out of the caller's map, so neither service receives it. For
			// example, moduleName sales selects the bean salesCommonQueryService.
			String moduleName=params.remove("moduleName");
			if (StringUtils.isNotEmpty(moduleName)){
				CommonQueryService moduleCommonQueryService=(CommonQueryService)ContextUtils.getBean(moduleName+"CommonQueryService");
				if(null == moduleCommonQueryService){
					logger.error("{} bean not found",moduleName+"CommonQueryService");
					// A missing module bean returns null. An exception is logged and thrown on.
					return null;
				}
				data = moduleCommonQueryService.query(params, defaults);
			}else{
				data = commonQueryService.query(params, defaults);
			}
		}catch (Exception e){
			logger.error("popQueryData failed:",e);
			throw e;
		}
		return data;
	}

}
