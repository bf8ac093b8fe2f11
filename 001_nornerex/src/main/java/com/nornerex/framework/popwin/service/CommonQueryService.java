package com.nornerex.framework.popwin.service;

import com.nornerex.core.entity.paging.PagingData;

import java.util.List;
import java.util.Map;

/**
 * 公共查询服务，按queryType查询并分页
 *
 */
public interface CommonQueryService {

    /**
     * 查询
     *
     * @param params 查询参数，含queryType、page.currentPage、page.limitCount
     * @return 分页数据
     */
    PagingData query(Map<String, String> params);

    /**
     * 带默认条件的查询
     *
     * @param params 查询参数，含queryType、page.currentPage、page.limitCount
     * @param defaults 默认条件，每项为含fieldName、fieldValue的Map
     * @return 分页数据
     */
    PagingData query(Map<String, String> params, List defaults);
}
