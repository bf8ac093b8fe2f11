package com.nornerex.core.service;

import com.nornerex.beans.PagingInfo;
import com.nornerex.beans.QueryData;
import com.nornerex.framework.core.query.BaseQueryCondition;

/**
 * 提供给领域接口实现才用的查询接口规范
 * 
 *
 */
public interface Queryable<T extends BaseQueryCondition> {

    /**
     * 公用查询接口.
     * 
     * @param condition 查询条件实体类
     * @param pagingInfo 分页信息
     * @return 数据查询结果
     */
    QueryData query(T condition, PagingInfo pagingInfo);

}
