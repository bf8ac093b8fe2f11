/*
 * Converts any object to a Float by parsing its trimmed toString() text; null input gives null,
 * and text that fails to parse is logged at info level and also gives null.
 */
package com.nornerex.core.convert.hander;

import com.nornerex.core.convert.Convert;

import org.slf4j.LoggerFactory;

/**
 * object转float
 *
 */
public class ObjectToFloatConvert implements Convert<Object, Float> {

    @Override
    public Float convert(Object source) {
        if (source == null) {
            return null;
        }
        try {
            // Trimming first lets " 3.5 " parse as 3.5, while "abc" throws and falls to the catch.
            return Float.parseFloat(source.toString().trim());
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger(getClass()).info("ObjectToFloatConvert failed: " + source, e);
            return null;
        }
    }
}
