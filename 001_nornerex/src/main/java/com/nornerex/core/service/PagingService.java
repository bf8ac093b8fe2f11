/*
 * Turns a flat request parameter map into a typed query condition plus paging info, runs it
 * through a Queryable and packs the result into PagingData. query strips the paging keys,
 * getCondition instantiates the condition class, and setPropertyValue copies each remaining entry
 * onto a matching readable property, converting strings to Date or String[] where the property
 * needs it. Dates parse with a strict pattern list unless dateFormat has replaced the format. The
 * instance from getInstance is shared, so a format set on it applies to every caller.
 */
package com.nornerex.core.service;

import com.nornerex.beans.PagingInfo;
import com.nornerex.beans.QueryData;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.framework.core.query.BaseQueryCondition;
import com.nornerex.core.util.EmptyUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 提供分页查询服务.
 * 
 *
 */
public class PagingService {

    /**
     * Acts as a sentinel: toDate compares dateFormat to it by reference to tell whether a custom
     * format was set.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Property and value types are compared by class name strings; a String[] property has the
     * name "[Ljava.lang.String;".
     */
    private static final String DATE_CLASS_NAME = Date.class.getName();
    private static final String STRING_CLASS_NAME = String.class.getName();
    private static final String STRING_ARRAY_CLASS_NAME = String[].class.getName();

    private DateFormat dateFormat = DATE_FORMAT;

    private static final PagingService INSTANCE = new PagingService();

    /**
     * 获取PagingService实例.
     * 
     * @return 调用dateFormat方法，请使用{@code new PagingService().dateFormat()}
     */
    public static PagingService getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseQueryCondition> PagingData query(Map<String, Object> params, Class<T> clazz, Queryable queryable) {
        // Dropping "_" keeps it from being applied as a condition property.
        params.remove("_"); // 移除请求中的"_"参数.
        // Both paging keys must hold integer text: a missing key becomes "null" via String.valueOf
        // and throws NumberFormatException. For example, "20" and "3" give PagingInfo(20, 3).
        int pageSize = Integer.parseInt(String.valueOf(params.remove("page.limitCount")));
        int currentPage = Integer.parseInt(String.valueOf(params.remove("page.currentPage")));

        PagingInfo pagingInfo = new PagingInfo(pageSize, currentPage);
        // Runs after the removals, so only the remaining entries reach the condition object.
        T condition = getCondition(params, clazz);
        QueryData queryData = queryable.query(condition, pagingInfo);

        PagingData data = new PagingData();
        data.setRows(queryData.getDataList());
        // Reports the PagingInfo returned with the query data, not the values taken from the
        // request.
        data.setCurrentPage(queryData.getPagingInfo().getCurrentPage());
        data.setTotal(queryData.getPagingInfo().getTotalRows());
        data.setLimit(queryData.getPagingInfo().getPageSize());
        return data;
    }

    /**
     * 通过反射生成condition.
     * 
     * @param params
     *            请求数据
     * @param clazz
     *            class
     * @param <T>
     *            条件类型
     * @return 初始化过的条件对象
     */
    public final <T> T getCondition(Map<String, Object> params, Class<T> clazz) {
        T condition = BeanUtils.instantiate(clazz);
        // When EmptyUtils reports the map empty, the condition keeps its default field values.
        if (EmptyUtils.isEmpty(params)) {
            return condition;
        }
        BeanWrapper wrapper = new BeanWrapperImpl(condition);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            setPropertyValue(wrapper, entry);
        }
        return condition;
    }

    /**
     * 为特定字段赋值,特定需要从String转为data和数组的类型.
     * 
     * @param wrapper
     *            bean
     * @param entry
     *            数据
     */
    private void setPropertyValue(BeanWrapper wrapper, Map.Entry<String, Object> entry) {
        String parameterName = entry.getKey().trim();
        // This catches only the exact empty string; whitespace-only strings are caught later by
        // isTrimEmpty.
        boolean notEmptyString = !("").equals(entry.getValue());//过滤空字符串
        // Keys without a readable property on the condition are skipped without error.
        if (wrapper.isReadableProperty(parameterName) && (!EmptyUtils.isEmpty(entry.getValue())) && notEmptyString) {
            String propertyType = wrapper.getPropertyType(parameterName).getName();
            String entryType = entry.getValue().getClass().getName();
            // Only String values get conversion here; other value types go to the BeanWrapper as
            // they are, leaving conversion to it.
            if (STRING_CLASS_NAME.equals(entryType)) {
                if (!EmptyUtils.isTrimEmpty((String) entry.getValue())) {
                    String value = ((String) entry.getValue()).trim();
                    if (DATE_CLASS_NAME.equals(propertyType)) {
                        wrapper.setPropertyValue(parameterName, toDate(value));
                    } else if (STRING_ARRAY_CLASS_NAME.equals(propertyType)) {
                        // Comma-separated text becomes an array: "a,b" gives {"a","b"}. The pieces
                        // are not trimmed, so "a, b" keeps the leading space in " b".
                        wrapper.setPropertyValue(parameterName, value.split(","));
                    } else {
                        wrapper.setPropertyValue(parameterName, value);
                    }
                }
            } else {
                wrapper.setPropertyValue(parameterName, entry.getValue());
            }
        }
    }

    /**
     * 字符串转日期.
     * 
     * @param value
     *            时间
     * @return 日期
     */
    private Date toDate(String value) {
        try {
            // A format set through dateFormat is used alone; the default falls back to the four
            // strict patterns below.
            if (dateFormat != DATE_FORMAT) {
                return dateFormat.parse(value);
            }
            //支持多种日期及时间格式
            return DateUtils.parseDateStrictly(value,new String[]{"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm","yyyy-MM-dd HH","yyyy-MM-dd"});
        } catch (ParseException e) {
            // A parse failure becomes an unchecked exception, so query stops instead of skipping
            // the bad value.
            throw new RuntimeException("[" + value + "] convert to date failed.", e);
        }
    }

    /**
     * date 格式化类.
     * 
     * @param dateFormat
     *            日期格式
     * 
     * @return 当前实例，可继续调用{@code query(Map,Class,Queryable)}方法
     */
    public PagingService dateFormat(DateFormat dateFormat) {
        // This changes the current instance; on the shared INSTANCE the new format affects all
        // later queries made through getInstance.
        this.dateFormat = dateFormat;
        return this;
    }
}
