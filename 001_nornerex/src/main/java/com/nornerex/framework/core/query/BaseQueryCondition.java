/*
 * Empty serializable root type for query condition classes; it declares no fields of its own.
 */
package com.nornerex.framework.core.query;

import java.io.Serializable;

/**
 * 查询条件根类，PagingService按请求参数名为子类字段赋值
 *
 */
public class BaseQueryCondition implements Serializable {

    private static final long serialVersionUID = 1L;
}
