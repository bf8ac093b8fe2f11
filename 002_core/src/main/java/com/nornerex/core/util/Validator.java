/*
 * Runs Bean Validation on an object using one validator built from the default factory. It turns
 * any constraint violations into a single message string, and returns null when the object is
 * valid.
 */
package com.nornerex.core.util;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;

public class Validator {
    /**
     * Built once when the class loads and shared by every call.
     */
    private static javax.validation.Validator validator=Validation.buildDefaultValidatorFactory().getValidator();

    /**
     *
     * @param obj 要验证对象
     * @return 验证结果
     */
    public static <T>String validate(T obj) {
        Set<ConstraintViolation<T>> constraintViolations =validator.validate(obj);
        // For example, two violations with messages "a" and "b" give "a;b;". Their order follows
        // the Set's iteration order.
        if (EmptyUtils.isNotEmpty(constraintViolations)) {
            StringBuilder strBuff = new StringBuilder();
            for (ConstraintViolation<T> cv : constraintViolations) {
                strBuff.append(cv.getMessage()).append(";");
            }
            return strBuff.toString();
        }
        return null;
    }
}
