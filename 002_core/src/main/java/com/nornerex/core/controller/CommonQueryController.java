/*
 * Serves a generic paged query. The request parameters become the condition map, and the control
 * keys are stripped from it. The query then runs either on a module-specific CommonQueryService
 * bean looked up by name or on the injected default one. The controller is request scoped, so a
 * new instance is made for each HTTP request.
 */
package com.nornerex.core.controller;

import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.util.ContextUtils;
import com.nornerex.framework.popwin.service.CommonQueryService;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("request")
@RequestMapping(value = "/commonQueryController", produces = "application/json;charset=UTF-8")
public class CommonQueryController {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Resource
    private CommonQueryService commonQueryService;

    /**
     * 查询公共服务
     */
    @ResponseBody
    @RequestMapping("/query")
    public PagingData query(@RequestParam Map<String, String> params) {
        // moduleName picks the service and is removed so it is not passed on as a query condition;
        // for example, moduleName=order looks up the bean "orderCommonQueryService", and an empty
        // or missing value falls back to the injected service.
        String moduleName = params.remove("moduleName");
        // 忽略导出excel标识
        params.remove("_excel");
        // 排除导出excel时的_columns键值
        params.remove("_columns");
        PagingData pagingData;
        if (StringUtils.isNotEmpty(moduleName)) {
            CommonQueryService moduleCommonQueryService = (CommonQueryService) ContextUtils.getBean(moduleName + "CommonQueryService");
            // When the lookup yields null, the missing bean name is logged and the handler returns
            // null instead of paged data.
            if (null == moduleCommonQueryService) {
                logger.error("{} bean not found", moduleName + "CommonQueryService");
                return null;
            }
            pagingData = moduleCommonQueryService.query(params);
        } else {
            pagingData = commonQueryService.query(params);
        }

        return pagingData;
    }

}
