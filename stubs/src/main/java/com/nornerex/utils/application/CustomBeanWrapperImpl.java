/*
 * Stand-in for the platform's outside utility library (com.nornerex.utils): only the members this
 * project calls, written on Spring's BeanWrapper.
 */
package com.nornerex.utils.application;

import org.springframework.beans.BeanWrapperImpl;

public class CustomBeanWrapperImpl {

    private final BeanWrapperImpl beanWrapper;

    public CustomBeanWrapperImpl(Object bean) {
        this.beanWrapper = new BeanWrapperImpl(bean);
    }

    public BeanWrapperImpl getBeanWrapper() {
        return beanWrapper;
    }
}
