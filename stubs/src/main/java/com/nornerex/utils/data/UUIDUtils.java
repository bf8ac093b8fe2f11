/*
 * Stand-in for the platform's outside utility library (com.nornerex.utils): only the members this
 * project calls.
 */
package com.nornerex.utils.data;

import java.util.UUID;

public final class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * A random UUID as 32 hex characters, without dashes.
     */
    public static String create32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
