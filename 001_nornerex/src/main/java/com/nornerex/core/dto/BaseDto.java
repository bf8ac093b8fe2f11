/*
 * Root class for transfer objects that copies its bean properties into a new instance of a given
 * Model subtype.
 */
package com.nornerex.core.dto;

import com.nornerex.core.entity.base.Model;

import java.lang.reflect.InvocationTargetException;

import org.springframework.beans.BeanUtils;

/**
 * 各模块的传输对象根类
 *
 */
public class BaseDto extends Model {

    private static final long serialVersionUID = 8277051077777668279L;

    public <T extends Model> T toModel(Class<T> clazz) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // clazz needs an accessible no-argument constructor, otherwise newInstance throws one of
        // the declared checked exceptions to the caller.
        T model = clazz.newInstance();
        // Properties are copied by matching names and compatible types, from this object's getters
        // to the model's setters.
        BeanUtils.copyProperties(this, model);
        return model;
    }
}
