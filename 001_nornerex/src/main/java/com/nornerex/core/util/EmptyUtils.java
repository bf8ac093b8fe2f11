/*
 * Static null-or-empty checks that dispatch on the runtime type of the argument, plus a
 * whitespace-aware check for strings.
 */
package com.nornerex.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空值判断工具
 *
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    /**
     * null、空字符串、空集合、空Map及长度为0的数组为空
     *
     * @param obj 判断对象
     * @return 是否为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Checks length only, so a string of spaces is not empty here; isTrimEmpty is the check
        // that treats it as empty.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Array.getLength works for primitive arrays as well, so new int[0] is empty while new
        // int[]{0} is not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other value, such as 0 or Boolean.FALSE, counts as present.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * null或只含空白字符为空
     *
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isTrimEmpty(String str) {
        // String.trim strips every character up to U+0020, so a string of only tabs and newlines
        // counts as empty.
        return str == null || str.trim().isEmpty();
    }
}
