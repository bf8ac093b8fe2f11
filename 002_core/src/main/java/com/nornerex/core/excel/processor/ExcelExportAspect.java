/*
 * Intercepts controller methods that return PagingData and, when the first Map argument asks for
 * it, turns the result into a downloadable Excel workbook instead of returning it. The around
 * advice reads the export flags from that map and edits it before proceeding so the target query
 * returns every row. It then either streams a prepared file (the report preview case) or calls
 * exportExcel. exportExcel chains the helpers below: it extracts the rows, finds column configs by
 * page code and user scope (or builds them from the first row), loads code-to-name dictionaries
 * from the cache, and turns the rows into maps before ExcelExportUtil writes them. A separate
 * after-throwing advice writes an exception out as a workbook.
 */
package com.nornerex.core.excel.processor;

import com.alibaba.dubbo.common.logger.LoggerFactory;
import com.alibaba.fastjson.JSON;
import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;
import com.nornerex.chainwork.upm.system.service.EsExcelConfigService;
import com.nornerex.components.cache.engine.CacheEngine;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.excel.utils.ExcelExportUtil;
import com.nornerex.core.excel.utils.IOUtil;
import com.nornerex.core.util.EmptyUtils;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
public class ExcelExportAspect {

    /**
     * Cache holding the dictionary lists of code/name maps; only getEngineValuesByKey reads it.
     */
    @Autowired
    private CacheEngine engine;

    /**
     * Injection is optional, yet getExcelConfigDetails calls this service on every data export
     * made through exportExcel.
     */
    @Autowired(required = false)
    private EsExcelConfigService esExcelConfigService;

    /**
     * Separator placed between the parts of a dictionary cache key.
     */
    private static final String CACHE_CM = "##";

    /**
     * Leading segment of every dictionary cache key built in getEngineValuesByKey.
     */
    private static final String CACHE_CODE_MASTER = "CodeMaster";

    /**
     * Order matters here: the export flags are read first, then removed, and the paging keys are
     * overwritten before proceed(). getTableParams hands back the caller's own Map argument, so
     * the target method sees these edits. A local-data request never invokes the target.
     * Non-export calls return the target's PagingData unchanged. Export calls write the workbook
     * or file to the response and return null, because the body has already been written.
     */
    @SuppressWarnings("unchecked")
    @Around("execution(com.nornerex.core.entity.paging.PagingData com.nornerex..*Controller.*(..))")
    public Object around(ProceedingJoinPoint pjp) throws Throwable {

        // region -- get param and check isExport
        HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();

        PagingData resultPagingData = null;

        // Edits made below reach the target only when it has a Map argument; otherwise this is a
        // detached empty map and both flags read as null.
        Map<String, Object> argumentMap = getTableParams(pjp);

        // Runs before the flags are read, so a value sent as the literal text null is seen as an
        // empty string both here and by the target query.
        clearParamsNull(argumentMap);

        // Both values are captured before resetArgumentExportBefore deletes their keys; every
        // later check uses these locals, not the map.
        String isExport = (String) argumentMap.get("phonixIsExport");
        String pageCode = (String) argumentMap.get("phonixExportPageCode");

        // A non-null phonixExportLocalData value short-circuits everything: the rows sent by the
        // client are exported and the target method never runs, whatever phonixIsExport holds.
        if(isExportWithLocalData(argumentMap)) {
            exportExcel(pageCode, response, generateLocalPagingData(argumentMap));
            return null;
        }
        
        /**
         * 大数据量导出标志
         */
        boolean bigDataExport = false;

        //验证参数
        Signature sig = pjp.getSignature();
        // The cast below needs a method signature, so any other signature kind is rejected.
        if (!(sig instanceof MethodSignature)) {
            throw new IllegalArgumentException("该注解只能用于方法");
        }
        MethodSignature msig = (MethodSignature) sig;
        Object target = pjp.getTarget();
        // Only the exact value "Y" enables export; see isExport.
        if (isExport(isExport)) {
            //remove Excel export params before query data
            resetArgumentExportBefore(argumentMap);

            /**
             * 判断导出方法
             */
            RequestMapping mapping = target.getClass().getAnnotation(RequestMapping.class);
            // The prepared-file path is chosen only when the @RequestMapping read from the
            // target's class lists "/userDefinedReportController" and the intercepted method is
            // queryPreViewReport.
            if (mapping != null && ArrayUtils.contains(mapping.value(), "/userDefinedReportController")
                    && "queryPreViewReport".equals(msig.getName()) && "Y".equals(isExport)) {
                bigDataExport = true;
                // Puts the page code back after the reset removed it, so in this branch the target
                // still receives phonixExportPageCode.
                argumentMap.put("phonixExportPageCode", pageCode);

            }
        }
        // endregion

        //exec target method
        try {
            // proceed() reuses the original argument array, and the edited Map inside it carries
            // the export paging settings.
            resultPagingData = (PagingData) pjp.proceed();
        } catch (Throwable e) {
            // The exception is logged and rethrown unchanged, so the caller and any after-throwing
            // advice still see the original exception.
            log(e);
            throw e;
        }

        // region -- if not export data , response result directly and return
        if (!isExport(isExport)) {
            return resultPagingData;
        }
        // endregion

        // region -- if request is export
        
        if(bigDataExport) {
        	//先进行判断，防止null异常
        	if(resultPagingData == null || EmptyUtils.isEmpty(resultPagingData.getRows())) {
            	// In the prepared-file case the target must return at least one row, and that
            	// first row must be a String holding a local file path; any other row type fails
            	// the cast.
            	throw new RuntimeException("big data export failed, cause resultPagingData is null or resultPagingData's rows is empty...");
            }
        	String downloadUrl = (String) resultPagingData.getRows().get(0);
    		
    		InputStream in = null;
    		try {
    			// Unlike setResponseHeader, this branch does not reset the response and names the
    			// download excelExport.xlsx.
    			response.setHeader("content-disposition", "attachment;filename=excelExport.xlsx");
    			in = new FileInputStream(downloadUrl);
    			int len = 0;
    			byte[] buffer = new byte[1024];
    			OutputStream out = response.getOutputStream();
    			// Copies the file in 1024-byte chunks until read returns -1. The file stream is
    			// closed in finally; the response stream is not closed here.
    			while ((len = in.read(buffer)) > 0) {
    				out.write(buffer, 0, len);
    			}
    			
    		} finally {
    			if (in != null) {
    				in.close();
    			}
    		}
        } else {
        	//        	执行excel导出
            exportExcel(pageCode, response, resultPagingData);
        }
        // endregion

        return null;
    }

    /**
     * 判断是否为本地数据导出
     * @param arguments
     * @return
     */
    private boolean isExportWithLocalData(Map<String, Object> arguments) {
        // Only the presence of a non-null value matters here; its content is checked later in
        // generateLocalPagingData.
        if(arguments.get("phonixExportLocalData") != null) {
            return true;
        }
        return false;
    }

    /**
     * 根据本地数据生成分页数据
     * @param arguments
     * @return
     */
    private PagingData generateLocalPagingData(Map<String, Object> arguments) {
        String rowDataString = arguments.get("phonixExportLocalData").toString();
        PagingData pagingData = new PagingData();
        if(EmptyUtils.isEmpty(rowDataString)) {
            pagingData.setRows(new ArrayList<>());
        } else {
            // fastjson turns each JSON object in the array into a JSONObject, which is a Map, so
            // the later steps treat these rows as maps; for example, [{"id":1}] yields one row
            // with the key id.
            List<Object> dataRows = JSON.parseArray(rowDataString, Object.class);
            pagingData.setRows(dataRows);
        }
        return pagingData;
    }

    /**
     * export before clear appended params
     */
    private void resetArgumentExportBefore(Map<String, Object> argumentMap) {
        // Removes the two export flags from the map the target will receive.
        argumentMap.remove("phonixIsExport");
        argumentMap.remove("phonixExportPageCode");
        // Forces one page starting at 1 with a limit of Integer.MAX_VALUE (2147483647), so a
        // target that pages by these keys returns the whole result in a single call.
        argumentMap.put("page.currentPage", "1");
        argumentMap.put("page.limitCount", String.valueOf(Integer.MAX_VALUE));
    }

    /**
     * replace "null" param to ""
     * @param argumentMap
     */
    private void clearParamsNull(Map<String, Object> argumentMap) {
        // Null values stay null; only values whose toString is exactly "null" are replaced.
        for (Map.Entry<String, Object> entry : argumentMap.entrySet()) {
            Object value = entry.getValue();
            if (value != null && "null".equals(value.toString())) {
                argumentMap.put(entry.getKey(), "");
            }
        }
    }

    /**
     * get query params from current pagging request<br>
     * (the first argument of type Map)
     * @param pjp
     * @return
     */
    private Map<String, Object> getTableParams(ProceedingJoinPoint pjp) {
        // Returns the first Map among the arguments itself, not a copy, so edits to it are visible
        // to the target; with no Map argument, a new empty LinkedHashMap is returned.
        Map<String, Object> params = new LinkedHashMap<>();
        Object[] arguments = pjp.getArgs();
        if (EmptyUtils.isEmpty(arguments)) {
            return params;
        }
        for (Object argument : arguments) {
            if (argument instanceof Map) {
                return (Map<String, Object>) argument;
            }
        }
        return params;
    }

    /**
     * Runs when an intercepted PagingData method throws. This pointcut matches classes in packages
     * whose name ends in controller, which differs from around's match on class names ending in
     * Controller. Because the bound type is Exception, a thrown Error does not trigger it.
     */
    @AfterThrowing(pointcut = "execution(com.nornerex.core.entity.paging.PagingData com.nornerex..*controller.*.*(..))", throwing = "e")
    public void doAfterThrowing(Exception e) {
        HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
        exportExcel(response, e);
    }

    /**
     * export exception as excel
     * @param response
     * @param exception
     */
    private void exportExcel(HttpServletResponse response, Exception exception) {
        // Resets the response and sets the download headers before writing, so the workbook
        // replaces whatever was buffered; a failure while writing is only logged.
        this.setResponseHeader(response);
        OutputStream os = null;
        try {
            os = response.getOutputStream();
            ExcelExportUtil.exportExcel(os, exception);
        } catch (Exception e) {
            log(e);
        } finally {
            IOUtil.close(os);
        }
    }

    /**
     * real use export interface
     * @param pageCode
     * @param response
     * @param resultPagingData
     */
    private void exportExcel(String pageCode, HttpServletResponse response, PagingData resultPagingData) {
        OutputStream os = null;
        // The steps run in dependency order: the config lookup needs the rows for its default, the
        // dictionary keys come from the config, and the headers are reset only after all lookups,
        // so a lookup failure escapes before the response is touched.
        List<Object> pagingDataRows = getRowsFromPagingData(resultPagingData);
        List<EsExcelConfigDetailBean> configDetailBeans = getExcelConfigDetails(pageCode, pagingDataRows);
        List<String> cfgKeyCodes = getCfgKeyCodeFromConfigDetails(configDetailBeans);
        Map<String, Map<String, String>> cfgKeyMap = getCfgKeyMap(cfgKeyCodes);
        List<Map<String, Object>> dataMapList = pagingDataRowsConvertToMapList(pagingDataRows);
        this.setResponseHeader(response);
        try {
            os = response.getOutputStream();
            ExcelExportUtil.exportExcel(os, dataMapList, configDetailBeans, cfgKeyMap);
        } catch (Exception e) {
            log(e);
        } finally {
            IOUtil.close(os);
        }
    }

    /**
     * dataRow convert to Map<String, Object>
     * @param pagingDataRows
     * @return
     */
    private List<Map<String, Object>> pagingDataRowsConvertToMapList(List<Object> pagingDataRows) {
        // The first row decides the handling for every row: if it is a Map, all rows are cast as
        // maps; otherwise all rows are converted by reflection.
        List<Map<String, Object>> dataMapList = new ArrayList<>();
        if (EmptyUtils.isEmpty(pagingDataRows)) {
            return dataMapList;
        }
        // Rows are therefore expected to be all maps or all non-maps.
        Object object = pagingDataRows.get(0);
        if (object instanceof Map) {
            for (Object pagingDataRow : pagingDataRows) {
                Map<String, Object> dataMap = (Map<String, Object>) pagingDataRow;
                dataMapList.add(dataMap);
            }
            return dataMapList;
        }
        for (Object pagingDataRow : pagingDataRows) {
            dataMapList.add(objectToMap(pagingDataRow));
        }
        return dataMapList;
    }

    /**
     * Reads the fields declared on the object's class and on its direct superclass, private and
     * static ones included. A name declared in both ends up with the superclass value, because
     * that field is read later.
     */
    private Map<String, Object> objectToMap(Object obj) {
        Map<String, Object> resultMap = new HashMap<>();
        Field[] fields = getDeclaredFields(obj);
        for (Field field : fields) {
            //allow reading private fields through reflection
            field.setAccessible(true);
            try {
                resultMap.put(field.getName(), field.get(obj));
            } catch (IllegalArgumentException e) {
                log(e);
            } catch (IllegalAccessException e) {
                log(e);
            }
        }
        return resultMap;
    }

    /**
     * True only for the exact, case-sensitive value "Y"; "y", "N" or null give false.
     */
    private boolean isExport(String isExport) {
        if (EmptyUtils.isEmpty(isExport) || !isExport.equals("Y")) {
            return false;
        }
        return true;
    }

    /**
     * 通过 cfgKey 得到所有CodeType 的值
     * @param cfgKeyCodes
     * @return cfgKeyMap
     */
    private Map<String, Map<String, String>> getCfgKeyMap(List<String> cfgKeyCodes) {
        // When no config column has a dictionary key, no cache lookups are made and an empty map
        // is returned.
        Map<String, Map<String, String>> cfgKeyMap = new HashMap<>();
        if (EmptyUtils.isEmpty(cfgKeyCodes)) {
            return cfgKeyMap;
        }
        return getEngineValuesByKeys(cfgKeyCodes);
    }

    /**
     * get code->name Map by cfgKey
     * @param cfgKey
     * @return engineValues
     */
    @SuppressWarnings("rawtypes")
    private ArrayList<Map<String, String>> getEngineValuesByKey(String cfgKey) {
        // Tries up to three key forms in order and keeps the first non-empty list. For cfgKey
        // STATUS the keys are CodeMaster##1##STATUS, then CodeMaster##2##STATUS##100, then
        // CodeMaster##3##STATUS##100. The result may be null or empty when none of them has
        // values.
        String key = CACHE_CODE_MASTER + CACHE_CM + "1" + CACHE_CM + cfgKey;
        ArrayList<Map<String, String>> engineValues = (ArrayList) engine.get(key);

        if (EmptyUtils.isEmpty(engineValues)) {
            key = CACHE_CODE_MASTER + CACHE_CM + 2 + CACHE_CM + cfgKey + CACHE_CM + "100";
            engineValues = (ArrayList) engine.get(key);
        }

        if (EmptyUtils.isEmpty(engineValues)) {
            key = CACHE_CODE_MASTER + CACHE_CM + 3 + CACHE_CM + cfgKey + CACHE_CM + "100";
            engineValues = (ArrayList) engine.get(key);
        }
        return engineValues;
    }


    private Map<String, Map<String, String>> getEngineValuesByKeys(List<String> cfgKeys) {
        Map<String, Map<String, String>> engineValuesMap = new HashMap<>();

        // The result gets one entry per cfgKey in the list, even for a key whose cached list is
        // empty.
        for (String cfgKey : cfgKeys) {
            List<Map<String, String>> cfgKeyValues = getEngineValuesByKey(cfgKey);
            if (EmptyUtils.isEmpty(cfgKeyValues)) {
                // 无字典值的cfgKey映射为空，其后的cfgKey照常取值
                cfgKeyValues = new ArrayList<>();
            }
            engineValuesMap.put(cfgKey, mapsToMap(cfgKeyValues));
        }

        return engineValuesMap;
    }

    /**
     * Flattens rows holding code and name into one code-to-name map; a repeated code keeps the
     * last name, and a row without a code is stored under a null key.
     */
    private Map<String, String> mapsToMap(List<Map<String, String>> cfgKeyValues) {
        Map<String, String> newCfgKeyValuesMap = new HashMap<>();
        for (Map<String, String> cfgKeyValue : cfgKeyValues) {
            newCfgKeyValuesMap.put(cfgKeyValue.get("code"), cfgKeyValue.get("name"));
        }
        return newCfgKeyValuesMap;
    }

    /**
     * Collects the distinct non-empty escdCfgKey values in first-seen order; for example, columns
     * with keys A, empty, A, B give [A, B].
     */
    private List<String> getCfgKeyCodeFromConfigDetails(List<EsExcelConfigDetailBean> configDetailBeans) {
        List<String> cfgKeyCodes = new ArrayList<>();
        if (EmptyUtils.isEmpty(configDetailBeans)) {
            return cfgKeyCodes;
        }
        for (EsExcelConfigDetailBean configDetail : configDetailBeans) {
            String cfgKeyCode = configDetail.getEscdCfgKey();
            if (!EmptyUtils.isEmpty(cfgKeyCode) && !cfgKeyCodes.contains(cfgKeyCode)) {
                cfgKeyCodes.add(cfgKeyCode);
            }
        }
        return cfgKeyCodes;
    }

    /**
     * reset clears any buffered body and headers, so this must run before the response is
     * committed; otherwise the servlet API throws IllegalStateException.
     */
    private void setResponseHeader(HttpServletResponse response) {
        response.reset();
        response.setContentType("multipart/form-data");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-type", "application/octet-stream");
        response.setHeader("Content-Disposition", "attachment;filename=excelExport.xls");
    }

    /**
     * Logs through Dubbo's logger with a fixed message; the details are carried by the attached
     * throwable.
     */
    private void log(Throwable e) {
        LoggerFactory.getLogger(this.getClass()).error("<error message>", e);
    }

    /**
     * Normalizes a null PagingData or empty rows to a new empty list, so later steps never receive
     * null.
     */
    private List<Object> getRowsFromPagingData(PagingData pagingData) {
        List<Object> objects = new ArrayList<>();
        if (pagingData == null || EmptyUtils.isEmpty(pagingData.getRows())) {
            return objects;
        }
        return pagingData.getRows();
    }

    /**
     * according to pageCode and organization/project/system to get excel configDetails
     * @param pageCode
     * @return ConfigDetails
     */
    private List<EsExcelConfigDetailBean> getExcelConfigDetails(String pageCode, List<Object> pagingRowDatas) {
        // Searches from the most specific scope to the least: organization plus project, then
        // organization only, then system-wide; the first non-empty result wins.
        List<EsExcelConfigDetailBean> configDetailBeans;
        UserDetails userDetails = UserContextHolder.getCurrentUser();

        //1.earch priority : organization and project
        configDetailBeans = esExcelConfigService.findConfigDetailsWithProject(pageCode,
                userDetails.getOrgId(), userDetails.getProjectId());
        if (!EmptyUtils.isEmpty(configDetailBeans)) {
            return configDetailBeans;
        }
        //2.only organization
        configDetailBeans = esExcelConfigService.findConfigDetailsWithoutProject(pageCode, userDetails.getOrgId());

        if (!EmptyUtils.isEmpty(configDetailBeans)) {
            return configDetailBeans;
        }
        //3.only system
        configDetailBeans = esExcelConfigService.findSystemConfigDetails(pageCode);

        //4.nothing configured: build default config from the first data row
        if (EmptyUtils.isEmpty(configDetailBeans) && !EmptyUtils.isEmpty(pagingRowDatas)) {
            // Columns are derived from the first row only when every stored config is empty and
            // data exists; otherwise the system result, possibly empty, is returned.
            Object pagingRowData = pagingRowDatas.get(0);
            return this.generateDefaultConfigDetailBean(pagingRowData);
        }
        return configDetailBeans;
    }

    private List<EsExcelConfigDetailBean> generateDefaultConfigDetailBean(Object pagingRowData) {
        List<EsExcelConfigDetailBean> configDetailBeans = new ArrayList<>();
        if (pagingRowData == null) return configDetailBeans;
        // The cast selects the Map overload at compile time; any other row type goes to the
        // reflection overload.
        if (pagingRowData instanceof Map) {
            return generateConfigDetailBeans((Map<String, Object>) pagingRowData);
        }
        return generateConfigDetailBeans(pagingRowData);
    }

    /**
     * Builds one STRING column per map key in iteration order, skipping the keys isUselessField
     * names. Numbering counts only the kept keys, so {rownum, id, name} gives id column 1 and name
     * column 2.
     */
    private List<EsExcelConfigDetailBean> generateConfigDetailBeans(Map<String, Object> rowDataMap) {
        List<EsExcelConfigDetailBean> configDetails = new ArrayList<>();
        Long cellIndex = 1L;
        for (Map.Entry<String, Object> entry : rowDataMap.entrySet()) {
            String fieldName = entry.getKey();
            if (isUselessField(fieldName)) {
                continue;
            }
            EsExcelConfigDetailBean configDetail = new EsExcelConfigDetailBean();
            configDetail.setEscdCellIndex(cellIndex);
            configDetail.setEscdDisplayName(fieldName);
            configDetail.setEscdFieldName(fieldName);
            configDetail.setEscdFieldType("STRING");
            configDetail.setEscdIsExport("Y");
            cellIndex++;
            configDetails.add(configDetail);
        }
        return configDetails;
    }

    /**
     * Builds one column per field from getDeclaredFields, the class's own fields first, then its
     * direct superclass's. Unlike the Map overload, no field is skipped; java.util.Date fields are
     * typed DATE and all others STRING.
     */
    private List<EsExcelConfigDetailBean> generateConfigDetailBeans(Object rowDataMap) {
        Field[] fields = getDeclaredFields(rowDataMap);
        List<EsExcelConfigDetailBean> configDetails = new ArrayList<>();
        Long cellIndex = 1L;
        for (Field field : fields) {
            EsExcelConfigDetailBean configDetail = new EsExcelConfigDetailBean();
            configDetail.setEscdCellIndex(cellIndex);
            configDetail.setEscdDisplayName(field.getName());
            configDetail.setEscdFieldName(field.getName());
            configDetail.setEscdIsExport("Y");
            if (field.getType().getTypeName().equals("java.util.Date")) {
                configDetail.setEscdFieldType("DATE");
            } else {
                configDetail.setEscdFieldType("STRING");
            }
            cellIndex++;
            configDetails.add(configDetail);
        }
        return configDetails;
    }

    private boolean isUselessField(String fieldName) {
        if ("validFields".equals(fieldName) || "rownum".equals(fieldName)
                || "ROWNUM_".equals(fieldName) || "ROWNUM__".equals(fieldName)) {
            return true;
        }
        return false;
    }

    /**
     * Reads only one superclass level, so fields from grandparent classes are not included; for a
     * class extending Object directly, the parent array is empty.
     */
    private Field[] getDeclaredFields(Object object) {
        List<Field> declaredFields = new ArrayList<>();
        Field[] childFields = object.getClass().getDeclaredFields();
        Field[] parentFields = null;
        if (object.getClass().getSuperclass() != null) {
            parentFields = object.getClass().getSuperclass().getDeclaredFields();
        }
        if (childFields != null) {
            declaredFields.addAll(Arrays.asList(childFields));
        }
        if (parentFields != null) {
            declaredFields.addAll(Arrays.asList(parentFields));
        }
        return declaredFields.toArray(new Field[0]);
    }

    @After("execution(* com.nornerex.phoenix.ui.security.rest.LoginController.login(..)) && args(request,response,session)")
    public void afterLogin(JoinPoint joinPoint, HttpServletRequest request, HttpServletResponse response, HttpSession session) {
        request.getParameter("username");
        request.getParameter("password");
        request.getParameter("language");
        request.getParameter("authCode");
    }

}
