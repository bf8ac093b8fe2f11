/*
 * Serializable result of one paged query: the current page's rows, the overall total, the page
 * number and the page size. All numbers are boxed Integers, so a value that was never set reads
 * null rather than 0.
 */
package com.nornerex.core.entity.paging;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询结果：当前页的数据行、总条数、当前页码和每页条数
 *
 */
public class PagingData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 当前页数据
     */
    private List rows;

    /**
     * 总条数
     */
    private Integer total;

    /**
     * 当前页码
     */
    private Integer currentPage;

    /**
     * 每页条数
     */
    private Integer limit;

    public List getRows() {
        return rows;
    }

    /**
     * Raw List, so rows of any element type are accepted without checks.
     */
    public void setRows(List rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
