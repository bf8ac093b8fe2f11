/*
 * Stamps insert-time system properties on an entity through a bean wrapper. It sets creator, orgId
 * and projectId from the current user, pmCode from a freshly generated UUID, recStatus to "0" and
 * timeZone to "zh". Each value is written through BeanUtils.setWrapperProperty with the flag true.
 */
package com.nornerex.core.util;

import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;
import com.nornerex.utils.application.CustomBeanWrapperImpl;
import com.nornerex.utils.data.BeanUtils;
import com.nornerex.utils.data.UUIDUtils;

import java.io.Serializable;

import org.springframework.beans.BeanWrapperImpl;

public class SystemPropertyUtils {


    public static void addInsertSystemProperty(Serializable serializable) {

        // Read once per call, and the user supplies all three user-derived values.
        UserDetails userDetails = UserContextHolder.getCurrentUser();

        BeanWrapperImpl wrapper = new CustomBeanWrapperImpl(serializable).getBeanWrapper();

        BeanUtils.setWrapperProperty(wrapper, "creator", userDetails.getUserId(), true);
        BeanUtils.setWrapperProperty(wrapper, "orgId", userDetails.getOrgId(), true);
        BeanUtils.setWrapperProperty(wrapper, "pmCode", UUIDUtils.create32UUID(), true);
        BeanUtils.setWrapperProperty(wrapper, "recStatus", "0", true);
        BeanUtils.setWrapperProperty(wrapper, "timeZone", "zh", true);
        BeanUtils.setWrapperProperty(wrapper, "projectId", userDetails.getProjectId(), true);

    }




}
