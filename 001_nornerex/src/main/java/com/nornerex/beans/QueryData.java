/*
 * Serializable pair of one page of rows and the PagingInfo that describes it.
 */
package com.nornerex.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 查询结果：数据列表及其分页信息
 *
 */
public class QueryData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List dataList;

    private PagingInfo pagingInfo;

    public QueryData() {
    }

    /**
     * Keeps both references as given, so the PagingInfo a query filled in, with its total, travels
     * with the rows unchanged.
     */
    public QueryData(List dataList, PagingInfo pagingInfo) {
        this.dataList = dataList;
        this.pagingInfo = pagingInfo;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }
}
