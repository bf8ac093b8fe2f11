/*
 * Static lookup of localized messages from one resource bundle, with optional MessageFormat
 * filling of placeholders.
 */
package com.nornerex.framework.i18n.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 国际化消息工具，读取classpath下的i18n/messages资源
 *
 */
public final class MessageUtils {

    private static final String BUNDLE_NAME = "i18n/messages";

    private MessageUtils() {
    }

    public static String getMessage(String key) {
        // Passes no arguments, so the raw text is returned without MessageFormat, and its quotes
        // and braces stay as written.
        return getMessage(key, null);
    }

    /**
     * 取key对应的消息并以args填充占位符；资源中没有的key原样返回
     *
     * @param key 消息key
     * @param args 占位符参数
     * @return 消息
     */
    public static String getMessage(String key, Object[] args) {
        if (key == null) {
            return null;
        }
        String message;
        try {
            // ResourceBundle picks the file for the default locale and caches it. A missing bundle
            // and a missing key both raise MissingResourceException, and both lead to the key
            // itself being returned.
            message = ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        if (args == null || args.length == 0) {
            return message;
        }
        // Placeholders follow MessageFormat rules: {0} rows with the argument 3 gives 3 rows, and
        // a single quote must be doubled to appear.
        return MessageFormat.format(message, args);
    }
}
