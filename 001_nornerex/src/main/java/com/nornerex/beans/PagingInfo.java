/*
 * Serializable description of one page of a paged query. The constructor fixes page size and
 * current page. The total row count stays 0 until setTotalRows is called after the query has
 * counted its rows, as the Queryable stub in the paging tests does.
 */
package com.nornerex.beans;

import java.io.Serializable;

/**
 * 分页信息：每页条数、当前页码及查询得到的总条数
 *
 */
public class PagingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageSize;

    private int currentPage;

    private int totalRows;

    public PagingInfo(int pageSize, int currentPage) {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
