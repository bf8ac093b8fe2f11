package com.nornerex.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代码类型的接口，从Redis里面取
 *
 */
public interface CodeMasterRedisService {

    /**
     * 根据CFG_ID获取代码信息，供下拉框下拉使用
     * 
     * @param cfgKey 业务模块::上级背景::具体模块，如，quotation::con,order,act::load
     * @param receiveLanguage 操作人语言，1:中文，0英文
     * @param receiveCompanyId	 公司CODE
     * 
     * @return CODE_CLAS;CODE;PARENT_CODE;LAN_VALUE;IS_ENABLED 
     */
    ArrayList<Map<String, String>> queryCodeMaster(String cfgKey, String receiveLanguage, String receiveCompanyId);

    /**
     * 根据CFG_ID获取代码信息，供下拉框下拉使用
     * 
     * @param cfgKeys 业务模块::上级背景::具体模块，如，quotation::con,order,act::load
     * @param receiveLanguage 操作人语言，1:中文，0英文
     * @param receiveCompanyId	 公司CODE
     * 
     * @return Map<cfgKey,CODE_CLAS;CODE;PARENT_CODE;LAN_VALUE;IS_ENABLED>
     */
    Map<String, ArrayList<Map<String, String>>> queryCodeMasterByCfgKeys(List<String> cfgKeys, String receiveLanguage,
            String receiveCompanyId);
}
