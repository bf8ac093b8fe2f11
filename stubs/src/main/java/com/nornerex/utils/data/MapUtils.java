/*
 * Stand-in for the platform's outside utility library (com.nornerex.utils): only the members this
 * project calls, written on Spring's BeanWrapper.
 */
package com.nornerex.utils.data;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public final class MapUtils {

    private MapUtils() {
    }

    /**
     * A mutable map of the bean's readable properties, "class" left out.
     */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        for (PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
            String name = descriptor.getName();
            if (!"class".equals(name) && wrapper.isReadableProperty(name)) {
                map.put(name, wrapper.getPropertyValue(name));
            }
        }
        return map;
    }
}
