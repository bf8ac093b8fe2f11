/*
 * Resolves a pop-up window configuration by treating the key as a Spring bean name and fetching
 * that bean from the application context, which Spring hands in through setApplicationContext
 * before getConfig can be used.
 */
package com.nornerex.core.combo.popwin;

import com.nornerex.core.combo.popwin.config.PopWinConfig;
import com.nornerex.core.exception.PhoenixUiException;
import com.nornerex.core.util.EmptyUtils;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 默认实现，查询配置文件
 */

public class DefaultConfigFactory implements ApplicationContextAware,PopWinConfigFactory {
    private ApplicationContext applicationContext;

    private static final String EMPTY_STRING_VALUE = "NULL";

    @Override
    public PopWinConfig getConfig(String key) {
        // A blank key, or the text NULL in any letter case, fails with error 80101 before any bean
        // lookup is tried.
        if(EmptyUtils.isEmpty(key) || EMPTY_STRING_VALUE.equalsIgnoreCase(key)){
            throw new PhoenixUiException(80101);
        }
        PopWinConfig config=null;
        try {
            config = (PopWinConfig) applicationContext.getBean(key);
        } catch (NoSuchBeanDefinitionException e) {
            // Only a missing bean is turned into error 80102 with the key attached; other lookup
            // failures propagate as they are.
            throw new PhoenixUiException(80102,key,e);
        }
        return config;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
