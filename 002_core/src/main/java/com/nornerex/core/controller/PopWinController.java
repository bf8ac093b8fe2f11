/*
 * Backs popup-window widgets with three JSON endpoints. getConfig returns a trimmed clone of a
 * popup configuration. query passes the non-empty request parameters to PopWinDataProvider, with
 * paging values taken from the same parameters. getCodeMaster returns option lists from
 * OptionsRegistry or, failing that, from CodeMasterRedisService, scoped by the current user's org
 * and project. All collaborators are injected with required set to false, so the context starts
 * without them.
 */
package com.nornerex.core.controller;

import com.nornerex.components.cache.engine.CacheEngine;
import com.nornerex.core.combo.popwin.OptionsRegistry;
import com.nornerex.core.combo.popwin.PopWinConfigFactory;
import com.nornerex.core.combo.popwin.PopWinDataProvider;
import com.nornerex.core.combo.popwin.config.ColumnConfig;
import com.nornerex.core.combo.popwin.config.ConditionConfig;
import com.nornerex.core.combo.popwin.config.PopWinConfig;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.exception.PhoenixUiException;
import com.nornerex.core.service.CodeMasterRedisService;
import com.nornerex.core.util.EmptyUtils;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/popWinController", produces = "application/json;charset=UTF-8")
public class PopWinController {


    @Autowired(required = false)
    private PopWinConfigFactory popWinConfigFactory;

    @Autowired(required = false)
    private PopWinDataProvider popWinDataProvider;

    @Autowired(required = false)
    private CacheEngine engine;

    @Autowired(required = false)
    private OptionsRegistry optionsRegistry;

    @Autowired(required = false)
    private CodeMasterRedisService codeMasterRedisService;

    // 缓存字典名称前缀
    private static final String CACHE_CM = "##";

    /**
     * 码表缓存名称
     */
    private static final String CACHE_CODE_MASTER = "CodeMaster";


    /**
     * 表示空值的字符串
     */
    private static final String EMPTY_STRING_VALUE = "NULL";

    protected Logger logger = LoggerFactory.getLogger(this.getClass());


    /**
     * Rejects a blank cfgKey, or the text NULL in any letter case such as "null", with error
     * 80101. It rejects a configuration whose queryType is blank or NULL with 80103. Otherwise it
     * returns a converted clone.
     */
    @RequestMapping("/getConfig")
    @ResponseBody
    public PopWinConfig getConfig(@RequestParam("cfgKey") String cfgKey) {

        //如果界面传过来的弹窗为空
        if (EmptyUtils.isEmpty(cfgKey) || EMPTY_STRING_VALUE.equalsIgnoreCase(cfgKey)) {
            throw new PhoenixUiException(80101);
        }
        PopWinConfig config = popWinConfigFactory.getConfig(cfgKey);
        String queryType = config.getQueryType();
        // 为空或者空字符串则抛出异常
        if (EmptyUtils.isEmpty(queryType) || EMPTY_STRING_VALUE.equalsIgnoreCase(queryType)) {
            throw new PhoenixUiException(80103);
        }

        try {
            // Cloning lets convert set queryType and defaults to null on the copy rather than on
            // the object the factory returned; a clone failure is logged and reported as error
            // 80104.
            PopWinConfig cloneConfig = (PopWinConfig) config.clone();
            return convert(cloneConfig);
        } catch (CloneNotSupportedException e) {
            logger.error("PopWinConfig getConfig CloneNotSupportedException:" + e);
            throw new PhoenixUiException(80104);
        }
    }

    /**
     * Every request parameter, including cfgKey and the paging keys, lands in conditionMap.
     * Entries with empty values are dropped first, and then page.currentPage and page.limitCount
     * are parsed. For example, page.currentPage=2 with an empty page.limitCount gives page 2 and
     * limit 0.
     */
    @RequestMapping("/query")
    @ResponseBody
    public PagingData queryData(@RequestParam("cfgKey") String cfgKey, @RequestParam Map<String, String> conditionMap) {
        //去除空数据
        conditionMap = conditionMap.entrySet().stream().filter(stringObjectEntry -> !isNullAndBlan(stringObjectEntry.getValue())).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
        return popWinDataProvider.queryData(cfgKey, conditionMap, strToInt(conditionMap.get("page.currentPage")), strToInt(conditionMap.get("page.limitCount")));
    }

    //判断值是否null或空，如果是则返回true
    public boolean isNullAndBlan(Object value) {
        //如果是null或“”
        if (value == null || "".equals(value)) {
            // Only null and the exact empty string count as empty; whitespace such as " " is kept
            // as a condition value.
            return true;
        } else {
            return false;
        }

    }

    /**
     * Null maps to 0; non-numeric text makes Integer.parseInt throw NumberFormatException, which
     * propagates out of queryData.
     */
    private Integer strToInt(String str) {
        if (str != null) {
            return Integer.parseInt(str);
        }
        return 0;
    }

    /**
     * Strips server-side details before the config goes to the page. queryType and defaults are
     * set to null, and hidden conditions are removed. Each remaining condition keeps its title
     * only when it has no i18n key, and its i18n key, data type and operator are cleared.
     */
    private PopWinConfig convert(PopWinConfig config) {
        if (null == config) {
            return null;
        }
        //前台不需要查询方式和默认值，置为null
        config.setQueryType(null);
        config.setDefaults(null);
        List<ConditionConfig> queryConfigs = config.getConditions();

        //过滤掉display为false的值
        queryConfigs = filterDisplay(queryConfigs);
        //去掉前台不需要的字段
        if (EmptyUtils.isNotEmpty(queryConfigs)) {
            for (ConditionConfig conditionConfig : queryConfigs) {
                String label = "";
                String i18nKey = conditionConfig.getI18Key();
                // 如果i18nKey为空，取title
                if (EmptyUtils.isTrimEmpty(i18nKey)) {
                    label = conditionConfig.getTitle();
                } else {// 如果国际化标识不为空，标题置空
                    label = "";
                }
                conditionConfig.setTitle(label);
                conditionConfig.setI18Key(null);
                conditionConfig.setDataType(null);
                conditionConfig.setOperator(null);
            }
        }


        List<ColumnConfig> displayConfigs = config.getColumns();
        if (EmptyUtils.isNotEmpty(displayConfigs)) {
            // Columns only have their i18n key cleared; their titles are left as configured.
            for (ColumnConfig columnConfig : displayConfigs) {
                String title = columnConfig.getI18Key();
                if (EmptyUtils.isTrimEmpty(title)) {
                    title = columnConfig.getTitle();
                } else {
                    title = "";
                }
                columnConfig.setI18Key(null);

            }

        }


        return config;
    }


    /**
     * 过滤display为false的数据
     */
    private List<ConditionConfig> filterDisplay(List<ConditionConfig> queryConfigs) {
        // Removes entries whose display flag is false from the passed list in place through the
        // iterator; a null or empty list is returned as it came.
        if (EmptyUtils.isNotEmpty(queryConfigs)) {
            Iterator<ConditionConfig> it = queryConfigs.iterator();

            while (it.hasNext()) {
                ConditionConfig conditionConfig = it.next();

                if (!conditionConfig.isDisplay()) {
                    it.remove();
                }
            }
        }


        return queryConfigs;
    }

    /**
     * 获取码表值
     */
    @RequestMapping("/getCodeMaster")
    @ResponseBody
    public Object getCodeMaster(@RequestParam("cfgKey") String cfgKey, HttpServletRequest request) {
        return getEngineValuesByKey(cfgKey);
    }

    /**
     * 根据cfgKey获取码表值，先查选项注册表，再查redis
     */
    private ArrayList<Map<String, String>> getEngineValuesByKey(String cfgKey) {
        // Registry lists win when present and non-empty. A missing key or an empty list falls
        // through, so a cfgKey of "gender" absent from the sources map leads to
        // queryCodeMaster("gender", orgId, projectId).
        if (null != optionsRegistry && null != optionsRegistry.getSourcesMap() && !optionsRegistry.getSourcesMap().isEmpty()) {
            ArrayList<Map<String, String>> engineValues = (ArrayList<Map<String, String>>) optionsRegistry.getSourcesMap().get(cfgKey);
            if (!EmptyUtils.isEmpty(engineValues)) {
                return engineValues;
            }
        }
        UserDetails user = UserContextHolder.getContext().currentUserDetails();
        String orgId = "";
        String projectId = "";
        // Without a current user, or when the org or project id is null or empty, the empty string
        // is passed for that id.
        if (user != null) {
            orgId = user.getOrgId() != null && !"".equals(user.getOrgId()) ? user.getOrgId() : "";
            projectId = user.getProjectId() != null && !"".equals(user.getProjectId()) ? user.getProjectId() : "";
        }
        return codeMasterRedisService.queryCodeMaster(cfgKey, orgId, projectId);
    }


}
