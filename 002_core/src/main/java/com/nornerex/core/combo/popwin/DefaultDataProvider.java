/*
 * Runs a paged pop-up query: queryData fetches the configuration for cfgKey, builds one flat
 * parameter map and passes it, with the configured default conditions, to PopWinDataManager. The
 * map is filled in three layers: first the non-empty request values of configured conditions, then
 * every other request parameter except the reserved control keys, then queryType, paging and
 * moduleName, which overwrite anything earlier. Default conditions of session type are filled from
 * the current user's properties before the call.
 */
package com.nornerex.core.combo.popwin;

import com.nornerex.core.combo.popwin.config.ConditionConfig;
import com.nornerex.core.combo.popwin.config.PopWinConfig;
import com.nornerex.core.combo.popwin.config.QueryField;
import com.nornerex.core.combo.popwin.services.PopWinDataManager;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.util.EmptyUtils;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;
import com.nornerex.utils.data.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 默认实现
 */

public class DefaultDataProvider implements PopWinDataProvider {

    /**
     * Field type marking a default condition whose value is read from the current user instead of
     * being fixed in the configuration.
     */
    private static final String SESSION_TYPE="session";

    @Autowired
    private PopWinConfigFactory popWinConfigFactory;

    @Autowired
    private PopWinDataManager popWinDataManager;

    @Override
    public PagingData queryData(String cfgKey,Map<String,String> requestParams, Integer currentPage, Integer pageSize) {
        PopWinConfig config=popWinConfigFactory.getConfig(cfgKey);
        //参数处理
        List<ConditionConfig> conditions = config.getConditions();
        Map<String,String> params = new HashMap<>();
        if (null!=conditions){//得到前台所有条件
            for (ConditionConfig conditionConfig : conditions) {
                // requestParams must be non-null; a condition whose value is missing or empty is
                // skipped here.
                String value = requestParams.get(conditionConfig.getName());
                //条件值不为空时放入params中
                if (EmptyUtils.isNotEmpty(value)) {
                    params.put(conditionConfig.getName(), value);
                }
            }
        }
        /*其余自定义请求参数直接透传*/
        for(Map.Entry<String, String> entry :requestParams.entrySet()){
            String key=entry.getKey();
            // The reserved keys are dropped here because they are set from the configuration and
            // the method arguments below. Any other key is copied, including condition names with
            // empty values that the previous loop skipped, so an empty condition value still
            // reaches params.
            if(!"cfgKey".equals(key) && !"queryType".equals(key) && !"page.currentPage".equals(key) && !"page.limitCount".equals(key)&&!"_".equals(key)){
                params.put(key, entry.getValue());
            }
        }

        // Put after the pass-through so the configured query type and the paging arguments always
        // win. A null page argument becomes the text "null" through String.valueOf.
        params.put("queryType",config.getQueryType());
        params.put("page.currentPage",String.valueOf(currentPage));
        params.put("page.limitCount",String.valueOf(pageSize));


        //模块名称
        params.put("moduleName",config.getModuleName());

        List defaults=config.getDefaults();
        List<Map> maps=setSessionInfoAndToMap(defaults);
        return popWinDataManager.popQueryData(params,maps);
    }

    /**
     * spring注入
     * @return
     */
    public PopWinConfigFactory getPopWinConfigFactory() {
        return popWinConfigFactory;
    }

    /**
     * spring注入
     * @param popWinConfigFactory
     */
    public void setPopWinConfigFactory(PopWinConfigFactory popWinConfigFactory) {
        this.popWinConfigFactory = popWinConfigFactory;
    }

    /**
     * spring注入
     * @return
     */
    public PopWinDataManager getPopWinDataManager() {
        return popWinDataManager;
    }

    /**
     * spring注入
     * @param popWinDataManager
     */
    public void setPopWinDataManager(PopWinDataManager popWinDataManager) {
        this.popWinDataManager = popWinDataManager;
    }

    /**
     * @Method:setSessionInfoAndToMap
     * @Description: 对session类型的数据进行赋值，并转换为Map
     * @param defaultQuerys 默认查询条件
     * @return 转换后的Map列表
     */
    @SuppressWarnings("rawtypes")
    private List<Map> setSessionInfoAndToMap(List<QueryField> defaultQuerys){
        List<Map> maps=new ArrayList<>();
        // The current user is read from the security context even when there are no defaults. The
        // BeanWrapper lets fieldStringValue name a property, or a nested property path, on that
        // user.
        UserDetails user= UserContextHolder.getContext().currentUserDetails();
        final BeanWrapper wrapper = new BeanWrapperImpl(user);
        // A null or empty defaults list gives an empty list, never null.
        if(defaultQuerys!=null && !defaultQuerys.isEmpty()){
            for(QueryField defaultQuery:defaultQuerys){
                Map queryMap= MapUtils.toMap(defaultQuery);
                String fieldType=defaultQuery.getFieldType();
                String fieldStringValue=defaultQuery.getFieldStringValue();
                // For a session default whose fieldStringValue is, say, deptId, fieldValue becomes
                // the user's deptId. fieldType and fieldStringValue are cleared, so the data
                // manager sees a plain value. A session default without fieldStringValue is passed
                // on unchanged.
                if(SESSION_TYPE.equals(fieldType) && fieldStringValue!=null){
                    Object value=wrapper.getPropertyValue(fieldStringValue);
                    queryMap.put("fieldValue", value);
                    queryMap.put("fieldType", null);
                    queryMap.put("fieldStringValue", null);
                }
                maps.add(queryMap);
            }
        }
        return maps;
    }
}
