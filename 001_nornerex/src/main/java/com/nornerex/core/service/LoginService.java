package com.nornerex.core.service;

import com.nornerex.framework.flex.support.msg.Message;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 后端登陆账号接口
 * 
 *
 */
public interface LoginService extends Serializable {
    /**
     * 新用户注册账号,信息封装在receiveUserInfo里面
     * 
     * @param receiveUserInfo
     *            接收用户的基本信息
     * 
     * @return (成功,结果信息)
     */
    Message registered(Map<String, String> receiveUserInfo);

    /**
     * 后端登陆账号接口
     * 
     * @param receiveLoginName
     *            登陆名
     * @param receivePassword
     *            登陆用户密码
     * @param receiveProjectId
     *            登陆的项目
     * @param receiveSationId
     *            登陆的站点
     * 
     * @return (成功,结果信息)
     */
    public Message login(String receiveLoginName, String receivePassword, String receiveProjectId,
            String receiveSationId);

    /**
     * 根据登陆名获得对应用户各种信息
     * 
     * @param receiveLoginName
     *            登陆名
     * 
     * @return 用户各种信息
     */
    Map<String, Object> loadUserDetails(String receiveLoginName);

    /**
     * 获取用户的菜单权限
     * 
     * @param receiveUserName
     *            用户名，即登陆名 E-Mail
     * @param receiveProjectId
     *            登陆项目
     * @param receiveSationId
     *            登陆的站点
     * @param receiveCompany 操作人公司
     * @param receiveLanguage
     *            操作人语言，1:中文，0英文
     * 
     * @return 菜单权限
     */
    String loadMenu(String receiveUserName, String receiveProjectId, String receiveSationId, String receiveCompany,
            String receiveLanguage);

    /**
     * 获取用户的菜单权限
     * 
     * @param receiveUserName
     *            用户名，即登陆名 E-Mail
     * @param receiveLanguage
     *            操作人语言，1:中文，0英文
     * 
     * @return 菜单权限
     */
    String loadMenu(String receiveUserName, String receiveLanguage);

    /**
     * 获取用户的按钮权限
     * 
     * @param receiveUserName
     *            用户名，即登陆名 E-Mail
     * @param receiveLanguage
     *            操作人语言，1:中文，0英文
     * 
     * @return 按钮权限
     */
    String loadButton(String receiveUserName, String receiveLanguage);

    /**
     * 加载按钮对应的URL
     * 
     * @param receiveUserName
     *            用户名，即登陆名 E-Mail
     * @param receivePermissionArray
     *            权限CODE数据
     * 
     * @return 按钮权限对应的URL
     */
    List<String> loadButtonURL(String receiveUserName, String receivePermissionArray);

    /**
     * 修改用户密码
     * 
     * @param receiveUserName
     *            用户名，即登陆名 E-Mail
     * @param receiveOldPassword
     *            旧密码
     * @param receiveNewPassword
     *            新密码
     * 
     * @return (成功,结果信息)
     */
    Message updatePasswordByUserIdAndPw(String receiveUserName, String receiveOldPassword, String receiveNewPassword);

    /**
     * 根据user_Id获取项目列表
     * 
     * @param projectUserId 登陆用户的id
     * @param companyId 登陆用户公司COde
     * 
     * @return 项目数组
     */
    Message getProjectList(String projectUserId, String companyId);

    /**
     * 根据proCode查询站点
     * 
     * @param proCode	用户当前所在项目CODE
     * 
     * @return 站点数组
     */
    Message getSationList(String proCode);

    /**
     * @Title:切换项目
     * @Description: 切换项目（只切换项目，不切换站点）
     * @param userName	用户登陆名
     * @param oldProCode 旧的项目编号
     * @param newProCode 新的项目编号
     * @param companyId 修改用户公司CODE
     * @param language 修改用户语言
     * 
     * @return (修改菜单是否成功,新权限菜单)
     */
    Message changeProject(String userName, String oldProCode, String newProCode, String companyId, String language);

    /**
     * @Title:切换站点
     * @Description: 切换站点
     * @param userName	用户登陆名
     * @param oldSationCode 旧的站点编号
     * @param newSationCode 新的站点编号
     * @param proCode 项目编号
     * @param companyId 修改用户公司CODE
     * 
     * @return (修改菜单是否成功,新权限菜单)
     */
    Message changeSation(String userName, String oldSationCode, String newSationCode, String proCode,
            String companyId);

    /**
     * 查询公司列表
     * 
     * @return 公司数组
     */
    Message getCompanyList();

    /**
     * 切换公司
     * 
     * @param userName	用户登陆名
     * @param newCompanyId 新的公司编号
     * 
     * @return 切换公司是否成功，以及公司的相关信息
     */
    Message changeCompany(String userName, String newCompanyId);

    /**
     * 查询系统自定义过滤器类
     * @return 自定义的Flexjson过滤器类
     */
    List<String> loadSystemDefindFilterUrl();

    /**
     * 预览公司LOGO
     * @param companyCode 公司CODE
     * @return
     */
    String previewCompanyLogo(String companyCode);

    /**
     * 查询用户配置信息
     * @param userId 用户ID
     * @param language 系统语言
     * @return
     */
    Message getUserConfig(String userId, String language);

    /**
     * 获取系统信息
     * @return 系统名称版本等信息
     */
    String getSystemInfo();

    /**
     * 切换App项目用
     * @param userName	用户登陆名
     * @param newProjectId 新的项目编号
     * @param companyId 修改用户公司CODE
     * 
     * @return (修改菜单是否成功,新权限菜单)
     */
    Message changeProjectForAPP(String userName, String newProjectId, String companyId);
}
