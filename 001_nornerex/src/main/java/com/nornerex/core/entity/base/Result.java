package com.nornerex.core.entity.base;

import java.io.Serializable;

/**
 * 用于Java、Jscript、JSON数据格式交换的带泛型的统一数据格式, 返回内容包含状态码、错误信息、数据对象
 */
public class Result<T> implements Serializable {

    /**
     * 状态码，默认为"0"（成功）
     */
    private String code = "0";

    /**
     * 对应状态码的描述信息，默认为"success"
     */
    private String msg = "success";

    /**
     * 返回的数据对象，默认为空
     */
    private T data;
}
