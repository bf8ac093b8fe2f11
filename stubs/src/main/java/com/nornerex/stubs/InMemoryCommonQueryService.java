/*
 * Stand-in for the common query provider (a remote service): answers from rows configured per
 * queryType, filtered and paged in memory.
 */
package com.nornerex.stubs;

import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.framework.popwin.service.CommonQueryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryCommonQueryService implements CommonQueryService {

    private Map<String, List<Map<String, Object>>> rows = new HashMap<>();

    public void setRows(Map<String, List<Map<String, Object>>> rows) {
        this.rows = rows;
    }

    @Override
    public PagingData query(Map<String, String> params) {
        return query(params, null);
    }

    /**
     * A parameter naming a column keeps the rows whose value contains its text; each default
     * (fieldName, fieldValue) keeps the rows equal to it.
     */
    @Override
    public PagingData query(Map<String, String> params, List defaults) {
        Map<String, Object> values = new HashMap<String, Object>(params);
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> source = rows.get(String.valueOf(values.get("queryType")));
        if (source != null) {
            for (Map<String, Object> row : source) {
                if (matches(row, values, defaults)) {
                    found.add(row);
                }
            }
        }
        int currentPage = Math.max(1, toInt(values.get("page.currentPage")));
        int limit = toInt(values.get("page.limitCount"));
        List<Map<String, Object>> page = found;
        if (limit > 0) {
            int from = (int) Math.min(found.size(), (long) (currentPage - 1) * limit);
            page = found.subList(from, (int) Math.min(found.size(), (long) from + limit));
        }
        PagingData data = new PagingData();
        data.setRows(new ArrayList<>(page));
        data.setTotal(found.size());
        data.setCurrentPage(currentPage);
        data.setLimit(limit);
        return data;
    }

    private boolean matches(Map<String, Object> row, Map<String, Object> values, List defaults) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (row.containsKey(entry.getKey()) && entry.getValue() != null
                    && !String.valueOf(row.get(entry.getKey())).contains(String.valueOf(entry.getValue()))) {
                return false;
            }
        }
        if (defaults != null) {
            for (Object item : defaults) {
                Map condition = (Map) item;
                Object value = row.get(String.valueOf(condition.get("fieldName")));
                if (!String.valueOf(value).equals(String.valueOf(condition.get("fieldValue")))) {
                    return false;
                }
            }
        }
        return true;
    }

    private int toInt(Object value) {
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }
}
