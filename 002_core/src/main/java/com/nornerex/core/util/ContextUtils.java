/*
 * Keeps the Spring ApplicationContext, which Spring hands to this bean through
 * ApplicationContextAware, so static code can look up beans by name.
 */
package com.nornerex.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring上下文工具，需在Spring配置中声明为bean
 */
public class ContextUtils implements ApplicationContextAware {

    /**
     * Static, so it is shared by all callers; it stays null until Spring calls
     * setApplicationContext.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /**
     * 按名称取bean
     *
     * @param name bean名称
     * @return bean，不存在时为null
     */
    public static Object getBean(String name) {
        // Before the context is set, or for an unknown name, this returns null instead of
        // throwing.
        if (applicationContext == null || !applicationContext.containsBean(name)) {
            return null;
        }
        return applicationContext.getBean(name);
    }
}
