package com.nornerex.core.convert;

/**
 * 通用转换接口
 *
 */
public interface Convert<S, T> {
    /**
     * 转换方法
     * @param source 原值
     * @return 转换值
     */
    T convert(S source);
}
