package com.nornerex.core.combo.popwin;

import com.nornerex.core.entity.paging.PagingData;

import java.util.Map;

/**
 * 查询数据接口
 */
public interface PopWinDataProvider {


    /**
     * @param cfgKey 配置key
     * @param requestParams 查询请求参数
     * @param currentPage 当前页
     * @param pageSize 页查询条数
     * @return
     * PagingData
     */
	PagingData queryData(String cfgKey,Map<String,String> requestParams, Integer currentPage, Integer pageSize);

}
