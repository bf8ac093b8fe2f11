package com.nornerex.core.entity.base;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

/**
 * 
 * 基础bean.
 *
 */
public class BaseBean implements Serializable {

    /**
     * 转为Model对象
     * @param clazz 目标类
     * @return
     */
    public <T> T toModel(Class<T> clazz) {
        return toModel(clazz, (String[]) null);
    }

    /**
     * 转为Model对象
     * @param clazz 目标类
     * @param ignoreProperties 忽略字段
     * @return
     */
    public <T> T toModel(Class<T> clazz, String... ignoreProperties) {
        T instance = BeanUtils.instantiate(clazz);
        BeanUtils.copyProperties(this, instance, ignoreProperties);
        return instance;
    }
}
