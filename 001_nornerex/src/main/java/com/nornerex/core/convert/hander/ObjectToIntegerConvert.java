/*
 * Converts any object to an Integer by parsing its trimmed toString() text, returning null for
 * null input or unparseable text and logging the failure at info level.
 */
package com.nornerex.core.convert.hander;

import com.nornerex.core.convert.Convert;

import org.slf4j.LoggerFactory;

/**
 * object转integer
 *
 */
public class ObjectToIntegerConvert implements Convert<Object, Integer> {

    @Override
    public Integer convert(Object source) {
        if (source == null) {
            return null;
        }
        try {
            // Only whole decimal text parses: " 42 " gives 42, while "4.2" or a value beyond the
            // int range throws and yields null.
            return Integer.parseInt(source.toString().trim());
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger(getClass()).info("ObjectToIntegerConvert failed: " + source, e);
            return null;
        }
    }
}
