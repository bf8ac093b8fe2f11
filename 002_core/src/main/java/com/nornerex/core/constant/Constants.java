/*
 * Holds shared constant keys; the private constructor blocks creating instances.
 */
package com.nornerex.core.constant;

public final class Constants {
    private Constants() {

    }

    /**
     * 当前用户信息
     */
    public static final String USER_DETAIL_KEY = "userDetail";
}
