/*
 * Stand-in for the platform's outside utility library (com.nornerex.utils): only the members this
 * project calls, written on Spring's BeanWrapper.
 */
package com.nornerex.utils.data;

import org.springframework.beans.BeanWrapper;

public final class BeanUtils {

    private BeanUtils() {
    }

    /**
     * Sets a property through the wrapper. With skipMissing, a property the bean cannot write is
     * left alone instead of failing.
     */
    public static void setWrapperProperty(BeanWrapper wrapper, String name, Object value, boolean skipMissing) {
        if (skipMissing && !wrapper.isWritableProperty(name)) {
            return;
        }
        wrapper.setPropertyValue(name, value);
    }
}
