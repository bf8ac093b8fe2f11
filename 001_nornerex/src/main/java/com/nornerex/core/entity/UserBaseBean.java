/*
 * Adds nothing to BaseBean but its own fixed serialVersionUID.
 */
package com.nornerex.core.entity;

import com.nornerex.core.entity.base.BaseBean;

/**
 * 带用户信息的bean根类，子类中与当前用户同名的字段（creator、orgId等）由UserDetailFilter在调用前补全
 *
 */
public class UserBaseBean extends BaseBean {

    private static final long serialVersionUID = 1L;
}
