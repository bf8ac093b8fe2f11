/*
 * A Dubbo consumer-side filter that, before each remote call, fills empty user, organization,
 * project and station properties on the call's arguments with values from the current user
 * context. Each argument is checked in turn: a UserBaseBean is filled directly, a Collection has
 * its leading UserBaseBean elements filled, and then the argument's own readable bean properties
 * are scanned one level deep for the same two kinds of value. Filling goes through Spring
 * BeanWrapper and writes a property only when it is readable and currently null, so values the
 * caller already set are kept. The arguments are changed in place and the invocation then
 * proceeds.
 */
package com.nornerex.core.filter;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.nornerex.core.entity.UserBaseBean;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.beans.PropertyDescriptor;
import java.util.Collection;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 默认用户信息过滤器
 */
@Activate(group = "consumer", value = "userDetail")
public class UserDetailFilter implements Filter {

    /**
     * Used as EXCLUDES.contains(fieldName), so a property is skipped whenever its name is a
     * substring of "class". That covers the "class" property that every bean exposes through
     * getClass, but also short names such as "as".
     */
    private static final String EXCLUDES = "class";

    /**
     * Runs before the remote call, so whatever it writes into the argument objects is what gets
     * sent.
     */
    @Override
    public Result invoke(Invoker<?> invoker, Invocation inv) throws RpcException {

        Object[] arguments = inv.getArguments();
        // Null or empty argument arrays skip the filling and go straight to the call.
        if (arguments != null && arguments.length > 0) {

            for (Object argument : arguments) {

                if (argument instanceof UserBaseBean) {
                    setDefaultUserDetail((UserBaseBean) argument);
                } else if (argument instanceof Collection) {

                    setDefaultUserDetailToCollection((Collection) argument);
                }
                // Runs after either branch, so a UserBaseBean argument also has its nested bean
                // and collection properties filled. A null argument returns at once inside the
                // method.
                setDefaultUserDetailToField(argument);
            }
        }

        return invoker.invoke(inv);
    }

    /**
     * 获取用户基础信息, 并赋值到对象字段
     *
     * @param argument 方法参数
     */
    private void setDefaultUserDetailToField(Object argument) {

        if (argument == null) {
            return;
        }

        // BeanWrapperImpl works through JavaBean getters and setters rather than raw fields.
        // Nested values are filled but not scanned further, so the walk stops one level down.
        BeanWrapper beanWrapper = new BeanWrapperImpl(argument);
        PropertyDescriptor[] propertyDescriptors = beanWrapper.getPropertyDescriptors();

        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            String fieldName = propertyDescriptor.getName();

            // A property with a setter only cannot be read, so it is skipped too.
            if (EXCLUDES.contains(fieldName) || !beanWrapper.isReadableProperty(fieldName)) {
                continue;
            }

            Object fieldValue = beanWrapper.getPropertyValue(fieldName);

            if (fieldValue != null) {

                if (fieldValue instanceof UserBaseBean) {
                    setDefaultUserDetail((UserBaseBean) fieldValue);
                } else if (fieldValue instanceof Collection) {
                    setDefaultUserDetailToCollection((Collection) fieldValue);
                }
            }
        }
    }

    /**
     * 集合赋值基础信息
     *
     * @param collection
     */
    private void setDefaultUserDetailToCollection(Collection collection) {

        // An empty collection does nothing.
        for (Object object : collection) {

            // Stops at the first element that is not a UserBaseBean, including a null element. For
            // example, [beanA, "x", beanB] fills only beanA.
            if (!(object instanceof UserBaseBean)) {
                break;
            }

            setDefaultUserDetail((UserBaseBean) object);
        }
    }

    /**
     * 赋值用户基础信息
     *
     * @param bean 需要赋值的对象
     */
    private void setDefaultUserDetail(UserBaseBean bean) {

        // Read again for every bean, so all beans filled during one call take their values from
        // the same thread's current user context.
        UserDetails userDetails = UserContextHolder.getContext().currentUserDetails();

        BeanWrapper beanWrapper = new BeanWrapperImpl(bean);

        // Both creator and modifier take the user id. Because of setIfNull, a creator that is
        // already set stays unchanged while a null modifier is still filled.
        this.setIfNull(beanWrapper, "creator", userDetails.getUserId());
        this.setIfNull(beanWrapper, "modifier", userDetails.getUserId());

        this.setIfNull(beanWrapper, "userId", userDetails.getUserId());
        this.setIfNull(beanWrapper, "userName", userDetails.getUsername());
        this.setIfNull(beanWrapper, "userNameCn", userDetails.getUserNameCn());
        this.setIfNull(beanWrapper, "userNameEn", userDetails.getUserNameEn());

        this.setIfNull(beanWrapper, "orgId", userDetails.getOrgId());
        this.setIfNull(beanWrapper, "orgName", userDetails.getOrgName());
        this.setIfNull(beanWrapper, "projectId", userDetails.getProjectId());
        this.setIfNull(beanWrapper, "projectName", userDetails.getProjectName());

        this.setIfNull(beanWrapper, "esstStationCode", userDetails.getEsstStationCode());
        this.setIfNull(beanWrapper, "esstStationName", userDetails.getEsstStationName());
        this.setIfNull(beanWrapper, "stationId", userDetails.getStationId());
        this.setIfNull(beanWrapper, "stationCode", userDetails.getStationCode());
        this.setIfNull(beanWrapper, "stationName", userDetails.getStationName());

        this.setIfNull(beanWrapper, "defaultStationId", userDetails.getDefaultStationId());
        this.setIfNull(beanWrapper, "defaultStationCode", userDetails.getDefaultStationCode());
        this.setIfNull(beanWrapper, "defaultStationName", userDetails.getDefaultStationName());

    }


    /**
     * 若该字段不存在于对象当中, 则不赋值
     *
     * @param beanWrapper bean 包装对象
     * @param fieldName   字段名称
     * @param fieldValue  字段值
     */
    private void setIfNull(BeanWrapper beanWrapper, String fieldName, Object fieldValue) {

        // Properties the bean does not expose are skipped. For example, if userId is already 5 it
        // stays 5, while a null userName on the same bean is filled in.
        if (beanWrapper.isReadableProperty(fieldName)) {

            Object value = beanWrapper.getPropertyValue(fieldName);
            if (value == null) {
                beanWrapper.setPropertyValue(fieldName, fieldValue);
            }
        }
    }

}
