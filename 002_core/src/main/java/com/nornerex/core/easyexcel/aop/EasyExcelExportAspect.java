/*
 * Turns paged controller queries into Excel downloads when the request's parameter map asks for an
 * export, and otherwise lets the call through unchanged. The around advice takes the controller's
 * Map argument, rewrites its paging keys and re-invokes the controller, either once with no page
 * limit or batch by batch, writing every batch into one sheet on the servlet response. Column
 * layout comes from export configuration found per page code, organization and project, falling
 * back to one built from the first row, and is cached locally as JSON. Select-type cells are
 * translated through a dictionary cache and date cells are formatted. A separate path writes rows
 * the client sent as JSON without calling the controller at all.
 */
package com.nornerex.core.easyexcel.aop;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.metadata.Sheet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;
import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;
import com.nornerex.chainwork.upm.system.service.EsExcelConfigService;
import com.nornerex.core.combo.popwin.OptionsRegistry;
import com.nornerex.core.easyexcel.constant.ExportFieldType;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.service.CodeMasterRedisService;
import com.nornerex.core.util.EmptyUtils;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.beans.PropertyDescriptor;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Its caches and settings are instance fields, so every intercepted request served by this aspect
 * instance reads and fills the same caches.
 */
@Aspect
public class EasyExcelExportAspect {

    private static final Logger LOGGER = LoggerFactory.getLogger(EasyExcelExportAspect.class);

    /**
     * The services are injected as optional, so the aspect can be created without them; the
     * dictionary lookup checks optionsRegistry for null, but config lookups call
     * esExcelConfigService directly.
     */
    @Autowired(required = false)
    private EsExcelConfigService esExcelConfigService;
    // 选项缓存器
    @Autowired(required = false)
    private OptionsRegistry optionsRegistry;
    @Autowired(required = false)
    private CodeMasterRedisService codeMasterRedisService;

    /**
     * "Y" does two jobs: it is the value phonixIsExport must hold to start an export, and the
     * value a config row's escdIsExport must hold for that column to be written.
     */
    private static final String DEFAULT_IS_EXPORT = "Y";
    private static final int DEFAULT_BATCH_SIZE = 1000;
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // 本地页面配置缓存, expireAfterAccess --> 最大保持时间,超过该时间从外部获取 expireAfterWrite -->间隔多久重新获取
    private Cache<String, String> excelConfigLocalCache = CacheBuilder.newBuilder().maximumSize(30)
            .expireAfterAccess(20, TimeUnit.MINUTES).build();
    // 本地字典缓存
    private Cache<String, ArrayList<Map<String, String>>> codeMasterLocalCache = CacheBuilder.newBuilder()
            .maximumSize(60).expireAfterAccess(60, TimeUnit.SECONDS).build();

    /**
     * Rows requested per controller call in streaming mode; it is also the divisor for the page
     * count, so it must not be zero.
     */
    private int batchSize = DEFAULT_BATCH_SIZE;
    // 默认是流处理
    private boolean streamingProcess = true;
    // 插件默认支持大批量导出数据为20000
    private Integer excelExportMaxNum = 20000;

    /**
     * This matches methods returning PagingData on classes whose names end in Controller anywhere
     * under com.nornerex.
     */
    @Around("execution(com.nornerex.core.entity.paging.PagingData com.nornerex..*Controller.*(..))")
    public Object around(ProceedingJoinPoint pjp) throws Throwable {

        // 获取HttpServletResponse
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // The response is taken from the thread-bound request attributes because the intercepted
        // method's own parameters need not include it, so this advice only works inside a servlet
        // request.
        HttpServletResponse response = sra.getResponse();
        // 解析请求参数
        Map<String, Object> arguments = getExportArguments(pjp);

        // 清除无效参数
        cleanNullFields(arguments);

        // 根据入参判断是否是导出
        boolean isExport = isExport(arguments);

        // 获取页面编码
        String pageCode = getPageCode(arguments);
        // 导出本地数据
        if (isExportWithLocalData(arguments)) {
            // This branch runs before the export flag is checked, so phonixExportLocalData alone
            // is enough to trigger a download, and the controller is never invoked.
            exportLocalData(pageCode, response, getLocalPagingData(arguments));
            return null;
        }
        try {
            // Both branches write the workbook directly to the response and return null, so the
            // PagingData the controller would have returned is dropped.
            if (isExport) {
                // 将参数清空避免干扰业务
                arguments.remove("phonixIsExport");
                // These keys are removed from the controller's own argument map, which is why the
                // controller does not see them when it is re-invoked below.
                arguments.remove("phonixExportPageCode");
                // 流处理方式处理数据
                setResponseHeader(response);
                // The writer is bound to the response stream before any query runs; nothing is
                // written until the first write1 call.
                ExcelWriter excelWriter = EasyExcelFactory.getWriter(response.getOutputStream());
                if (streamingProcess) {
                    // 执行修改分页参数
                    updateArgumentBeforeExport(arguments, 1, batchSize);

                    // proceed() with no arguments reuses the original argument objects, so the
                    // page keys just put into the shared map reach the controller as page 1 with
                    // batchSize rows.
                    PagingData pagingData = (PagingData) pjp.proceed();
                    // 超过一定的批量导出数量
                    Integer total = pagingData.getTotal();
                    // compareTo returns 1 only when total is greater, so with the default limit of
                    // 20000 a total of 20000 is exported and 20001 is refused.
                    if (total.compareTo(excelExportMaxNum) == 1) {
                        // reset drops the spreadsheet headers set a few lines earlier, so the
                        // alert script goes out as a plain body instead of a file.
                        response.reset();
                        response.getOutputStream().write(
                                "<script>alert('超出最大导出上限，请限定查询条件导出。')</script>".getBytes("UTF-8"));
                        response.getOutputStream().flush();
                        return null;
                    }
                    // 一共需要循环处理几次
                    int page = (int) Math.ceil(total / batchSize);
                    // 获取第一次导出的excel配置
                    List<Object> pagingDataRows = getRowsFromPagingData(pagingData);
                    // 从本地缓存里拿
                    String jsonStr = excelConfigLocalCache.get(getConfigCacheKey(pageCode), () -> getExcelConfigDetails(pageCode, pagingDataRows));
                    // The cache holds the configuration as a JSON string, so it is parsed into new
                    // bean objects on every export; heads and cells below use the same list, which
                    // keeps columns aligned.
                    List<EsExcelConfigDetailBean> configDetailBeans = strToList(jsonStr);
                    List<List<String>> heads = createHeads(configDetailBeans);
                    Sheet sheet = createSheet(heads);

                    List<List<Object>> data = createExportData(pagingData.getRows(), configDetailBeans);

                    // Every batch is written with the same Sheet object, so later batches are
                    // appended below earlier rows instead of starting new sheets.
                    excelWriter.write1(data, sheet);

                    // 从第2页处理数据
                    for (int i = 2; i <= page + 1; i++) {
                        // 执行修改分页参数
                        updateArgumentBeforeExport(arguments, i, batchSize);

                        // Each pass re-runs the controller's query with the next page number; the
                        // configuration from page 1 is reused, so all batches have the same
                        // columns.
                        pagingData = (PagingData) pjp.proceed();
                        data = createExportData(pagingData.getRows(), configDetailBeans);
                        excelWriter.write1(data, sheet);
                    }

                } else {
                    // 执行修改分页参数
                    updateArgumentBeforeExport(arguments, 1, Integer.MAX_VALUE);
                    // limitCount is Integer.MAX_VALUE here, so the controller is asked for all
                    // matching rows in one call, and the max-count check is not applied.
                    PagingData pagingData = (PagingData) pjp.proceed();
                    List<Object> pagingDataRows = getRowsFromPagingData(pagingData);
                    // 从本地缓存里拿
                    String jsonStr = excelConfigLocalCache.get(getConfigCacheKey(pageCode), () -> getExcelConfigDetails(pageCode, pagingDataRows));
                    List<EsExcelConfigDetailBean> configDetailBeans = strToList(jsonStr);
                    List<List<String>> heads = createHeads(configDetailBeans);
                    Sheet sheet = createSheet(heads);
                    List<List<Object>> data = createExportData(pagingDataRows, configDetailBeans);
                    excelWriter.write1(data, sheet);
                }
                // finish writes the workbook out to the response stream; without it the downloaded
                // file would be incomplete.
                excelWriter.finish();
                return null;
            } else {
                // A request without the export flag reaches the controller exactly as it arrived,
                // apart from the "null" entries already removed from its map.
                return pjp.proceed();
            }
        } catch (Throwable e) {
            // The error is logged and rethrown, so the caller still sees the failure even though
            // the response may already be partly written.
            LOGGER.error("process data failed...cause:", e);
            throw e;
        }

    }

    // 获取页面编码
    private String getPageCode(Map<String, Object> argumentMap) {
        return (String) argumentMap.get("phonixExportPageCode");
    }

    // 页面配置随用户的组织和项目而不同，缓存按三者区分
    private String getConfigCacheKey(String pageCode) {
        UserDetails userDetails = UserContextHolder.getCurrentUser();
        // String concatenation turns a missing org or project id into the text "null", so users
        // without a project share one cache entry per page code and org.
        return pageCode + "##" + userDetails.getOrgId() + "##" + userDetails.getProjectId();
    }

    // 是否导出本地数据
    private boolean isExportWithLocalData(Map<String, Object> arguments) {
        return arguments.get("phonixExportLocalData") != null;
    }

    private PagingData getLocalPagingData(Map<String, Object> arguments) {
        // The parameter is expected to be a JSON array of row objects; a blank value gives an
        // empty row list, which leaves the config lookup with no row to derive columns from.
        String rowDataString = arguments.get("phonixExportLocalData").toString();
        PagingData pagingData = new PagingData();
        if (EmptyUtils.isEmpty(rowDataString)) {
            pagingData.setRows(new ArrayList());
        } else {
            List<Object> dataRows = JSON.parseArray(rowDataString, Object.class);
            pagingData.setRows(dataRows);
        }
        return pagingData;
    }

    private void updateArgumentBeforeExport(Map<String, Object> arguments, int currentPage, int limitCount) {
        // Values are stored as strings, so page 3 with batch 1000 puts "3" and "1000"; they
        // overwrite any paging the client sent.
        arguments.put("page.currentPage", String.valueOf(currentPage));
        arguments.put("page.limitCount", String.valueOf(limitCount));

    }

    /**
     * Only entries whose value prints as the text "null" are removed; entries holding an actual
     * null stay. Removal goes through the iterator so the map can be changed while it is being
     * walked.
     */
    private void cleanNullFields(Map<String, Object> arguments) {
        Iterator<Map.Entry<String, Object>> iterator = arguments.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value != null) {
                if ("null".equals(value.toString())) {
                    iterator.remove();
                }
            }

        }
    }

    private Map<String, Object> getExportArguments(ProceedingJoinPoint pjp) {
        // 获取请求参数
        Map<String, Object> params = new LinkedHashMap<>();
        Object[] arguments = pjp.getArgs();
        if (EmptyUtils.isEmpty(arguments)) {
            return params;
        }
        for (Object argument : arguments) {
            if (argument instanceof Map) {
                // The map itself is returned, not a copy, so every later put and remove on it
                // changes the argument the controller receives on proceed(). Only the first Map
                // argument is used.
                params = (Map) argument;
                break;
            }
        }
        return params;
    }

    /**
     * This pointcut differs from the around advice: it matches methods of classes in packages
     * whose names end in controller, and it only logs, leaving the exception to propagate.
     */
    @AfterThrowing(pointcut = "execution(com.nornerex.core.entity.paging.PagingData com.nornerex..*controller.*.*(..))", throwing = "e")
    public void doAfterThrowing(Exception e) {
        LOGGER.error("Export excel failed...cause:", e);
    }

    private void exportLocalData(String pageCode, HttpServletResponse response, PagingData pagingData)
            throws ExecutionException {
        List<Object> pagingDataRows = getRowsFromPagingData(pagingData);
        // Config lookup happens outside the try below, so a failure to load configuration
        // propagates to the caller instead of being logged here.
        String jsonStr = excelConfigLocalCache.get(getConfigCacheKey(pageCode), () -> getExcelConfigDetails(pageCode, pagingDataRows));

        List<EsExcelConfigDetailBean> configDetailBeans = strToList(jsonStr);
        List<List<String>> heads = createHeads(configDetailBeans);
        // 处理导出数据
        List<List<Object>> data = createExportData(pagingDataRows, configDetailBeans);
        setResponseHeader(response);

        // Streaming in and streaming out
        try (OutputStream os = response.getOutputStream()) {
            ExcelWriter excelWriter = EasyExcelFactory.getWriter(os);
            Sheet sheet = new Sheet(1);
            sheet.setSheetName("Sheet1");
            sheet.setAutoWidth(true);
            sheet.setHead(heads);
            excelWriter.write1(data, sheet);
            excelWriter.finish();
        } catch (Exception e) {
            LOGGER.error("export excel failed...cause:", e);
        }
    }

    /**
     * Blank JSON yields null rather than an empty list.
     */
    private List<EsExcelConfigDetailBean> strToList(String jsonStr) {
        if (StringUtils.isBlank(jsonStr)) {
            return null;
        } else {
            return JSONObject.parseArray(jsonStr, EsExcelConfigDetailBean.class);
        }
    }

    /**
     * Each inner head list is one column's header cells; createHeads gives one cell per column, so
     * the sheet has a single header row.
     */
    private Sheet createSheet(List<List<String>> heads) {
        Sheet sheet = new Sheet(1);
        sheet.setSheetName("Sheet1");
        sheet.setAutoWidth(true);
        sheet.setHead(heads);

        return sheet;
    }

    private List<List<Object>> createExportData(List<Object> pagingDataRows,
                                                List<EsExcelConfigDetailBean> configDetailBeans) throws ExecutionException {
        List<List<Object>> datas = new ArrayList<>();
        // Each row becomes one list of cells, one per config entry marked "Y", in the order of the
        // config list, not the order of escdCellIndex; missing values become empty strings so
        // cells stay under their headers.
        for (Object row : pagingDataRows) {
            List<Object> data = new ArrayList<>();
            if (row instanceof Map) {
                for (EsExcelConfigDetailBean esExcelConfigDetailBean : configDetailBeans) {
                    if (!DEFAULT_IS_EXPORT.equals(esExcelConfigDetailBean.getEscdIsExport())) {
                        continue;
                    }
                    // Map rows are read by key, while other rows go through a Spring BeanWrapper,
                    // which reads the property by its getter.
                    Object value = ((Map) row).get(esExcelConfigDetailBean.getEscdFieldName());
                    if (value != null) {
                        data.add(getOrReplace(value, esExcelConfigDetailBean));
                    } else {
                        data.add("");
                    }
                }
            } else {
                BeanWrapper beanWrapper = new BeanWrapperImpl(row);
                for (EsExcelConfigDetailBean esExcelConfigDetailBean : configDetailBeans) {
                    if (!DEFAULT_IS_EXPORT.equals(esExcelConfigDetailBean.getEscdIsExport())) {
                        continue;
                    }
                    Object value = beanWrapper.getPropertyValue(esExcelConfigDetailBean.getEscdFieldName());
                    if (value != null) {
                        data.add(getOrReplace(value, esExcelConfigDetailBean));
                    } else {
                        data.add("");
                    }
                }
            }

            datas.add(data);
        }
        return datas;
    }

    private Object getOrReplace(Object value, EsExcelConfigDetailBean esExcelConfigDetailBean) throws ExecutionException {
        // Select fields are translated only when a dictionary key is configured; the raw value is
        // turned into text before lookup, so the number 1 is matched as "1".
        if (ExportFieldType.SELECT.toString().equals(esExcelConfigDetailBean.getEscdFieldType())
                && EmptyUtils.isNotEmpty(esExcelConfigDetailBean.getEscdCfgKey())) {
            String key = String.valueOf(value);
            return getCodeMaster(esExcelConfigDetailBean.getEscdCfgKey(), key);

        } else if (ExportFieldType.DATE.toString().equals(esExcelConfigDetailBean.getEscdFieldType())) {
            // Date formatting applies only to java.util.Date values; a DATE column holding a
            // string or other type is passed through unchanged.
            if (value instanceof Date) {
                String format = DEFAULT_DATE_FORMAT;
                if (EmptyUtils.isNotEmpty(esExcelConfigDetailBean.getEscdDateFormat())) {
                    format = esExcelConfigDetailBean.getEscdDateFormat();
                }
                DateTime dateTime = new DateTime(value);
                return dateTime.toString(format);
            }
            return value;
        } else {
            return value;
        }
    }

    /**
     * 获取字典值
     *
     * @param escdCfgKey
     * @param key
     * @return
     * @throws ExecutionException
     */
    private String getCodeMaster(String escdCfgKey, String key) throws ExecutionException {
        // Dictionary lists are cached for 60 seconds after last access, keyed by the dictionary
        // key alone without org or project.
        ArrayList<Map<String, String>> engineValues = codeMasterLocalCache.get(escdCfgKey, () -> getEngineValuesByKey(escdCfgKey));
        for (Map<String, String> engineValue : engineValues) {
            if (engineValue.get("code").equals(key)) {
                return engineValue.get("name");
            }
        }
        // When no entry's code matches, the raw code is written instead of a name.
        return key;
    }

    private List<List<String>> createHeads(List<EsExcelConfigDetailBean> configDetailBeans) {
        List<List<String>> heads = new ArrayList<List<String>>();
        for (EsExcelConfigDetailBean esExcelConfigDetailBean : configDetailBeans) {
            // Uses the same "Y" filter and order as createExportData, which is what keeps each
            // header above its column.
            if (!DEFAULT_IS_EXPORT.equals(esExcelConfigDetailBean.getEscdIsExport())) {
                continue;
            }
            List<String> head = new ArrayList<String>();
            head.add(esExcelConfigDetailBean.getEscdDisplayName());
            heads.add(head);
        }
        return heads;
    }

    private ArrayList<Map<String, String>> getEngineValuesByKey(String cfgKey) {
        ArrayList<Map<String, String>> engineValues = null;
        // The options registry is tried first; only when it has no non-empty list for this key
        // does the lookup fall back to the Redis-backed service.
        if (null != optionsRegistry && null != optionsRegistry.getSourcesMap()
                && !optionsRegistry.getSourcesMap().isEmpty()) {
            engineValues = (ArrayList) optionsRegistry.getSourcesMap().get(cfgKey);
            if (!EmptyUtils.isEmpty(engineValues)) {
                return engineValues;
            }
        }
        UserDetails user = UserContextHolder.getContext().currentUserDetails();
        String orgId = "";
        String projectId = "";
        if (user != null) {
            // Missing user, org or project ids are sent to the service as empty strings rather
            // than null.
            orgId = (user.getOrgId() == null || "".equals(user.getOrgId())) ? "" : user.getOrgId();
            projectId = (user.getProjectId() == null || "".equals(user.getProjectId())) ? "" : user.getProjectId();
        }
        return codeMasterRedisService.queryCodeMaster(cfgKey, orgId, projectId);
    }

    private boolean isExport(Map<String, Object> argumentMap) {
        String isExport = (String) argumentMap.get("phonixIsExport");
        // Only the exact, case-sensitive string "Y" turns export on; a missing or empty flag means
        // a normal query.
        if (EmptyUtils.isEmpty(isExport) || !isExport.equals(DEFAULT_IS_EXPORT)) {
            return false;
        }
        return true;
    }

    private void setResponseHeader(HttpServletResponse response) {
        // reset clears any headers and buffered body already set on the response before the
        // spreadsheet headers are applied; the file is always named data.xlsx.
        response.reset();
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-Disposition", "attachment;filename=data.xlsx");
    }

    private List<Object> getRowsFromPagingData(PagingData pagingData) {
        if (pagingData == null || EmptyUtils.isEmpty(pagingData.getRows())) {
            // The shared empty list is immutable; callers here only read it.
            return Collections.EMPTY_LIST;
        }
        return pagingData.getRows();
    }

    /**
     * Tries configuration in order: project-specific when the user has a project id (org-only
     * otherwise), then org-only, then system-wide, then columns derived from the first row. The
     * result is returned as JSON so the string can sit in the local cache.
     */
    private String getExcelConfigDetails(String pageCode, List<Object> pagingRowDatas) {
        UserDetails userDetails = UserContextHolder.getCurrentUser();
        List<EsExcelConfigDetailBean> configDetailBeans = Lists.newArrayList();
        if (null == userDetails.getProjectId()) {
            configDetailBeans = esExcelConfigService.findConfigDetailsWithoutProject(pageCode, userDetails.getOrgId());
        } else {
            configDetailBeans = esExcelConfigService.findConfigDetailsWithProject(pageCode, userDetails.getOrgId(),
                    userDetails.getProjectId());
        }
        if (!EmptyUtils.isEmpty(configDetailBeans)) {
            return JSON.toJSONString(configDetailBeans);
        }
        configDetailBeans = esExcelConfigService.findConfigDetailsWithoutProject(pageCode, userDetails.getOrgId());
        if (!EmptyUtils.isEmpty(configDetailBeans)) {
            return JSON.toJSONString(configDetailBeans);
        }
        configDetailBeans = esExcelConfigService.findSystemConfigDetails(pageCode);
        // Deriving columns needs at least one row; with no system config and no rows, the empty
        // system result is serialized instead.
        if (EmptyUtils.isEmpty(configDetailBeans) && !EmptyUtils.isEmpty(pagingRowDatas)) {
            if (EmptyUtils.isNotEmpty(pagingRowDatas)) {
                Object pagingRowData = pagingRowDatas.get(0);
                return JSON.toJSONString(generateDefaultConfigDetailBean(pagingRowData));
            }
            return null;
        }
        return JSON.toJSONString(configDetailBeans);

    }

    /**
     * Only the first row is inspected, so fields present only in later rows get no column.
     */
    private List<EsExcelConfigDetailBean> generateDefaultConfigDetailBean(Object pagingRowData) {
        List<EsExcelConfigDetailBean> configDetailBeans = new ArrayList<>();
        if (pagingRowData == null) {
            return configDetailBeans;
        }
        if (pagingRowData instanceof Map) {
            return generateConfigDetailBeans((Map<String, Object>) pagingRowData);
        } else {
            return generateConfigDetailBeans(pagingRowData);
        }
    }

    /**
     * Map keys used for paging bookkeeping are skipped; cell indexes count from 1 over kept fields
     * only, so for keys id, rownum, name the indexes are 1 and 2.
     */
    private List<EsExcelConfigDetailBean> generateConfigDetailBeans(Map<String, Object> rowDataMap) {
        List<EsExcelConfigDetailBean> configDetails = new ArrayList<>();
        long cellIndex = 1;
        for (Map.Entry<String, Object> entry : rowDataMap.entrySet()) {
            String fieldName = entry.getKey();
            if (isUselessField(fieldName)) {
                continue;
            }
            EsExcelConfigDetailBean configDetail = new EsExcelConfigDetailBean();
            configDetail.setEscdCellIndex(cellIndex);
            configDetail.setEscdDisplayName(fieldName);
            configDetail.setEscdFieldName(fieldName);
            // Every derived Map column is typed STRING, so getOrReplace passes its values through
            // without date formatting or dictionary lookup.
            configDetail.setEscdFieldType(ExportFieldType.STRING.toString());
            configDetail.setEscdIsExport("Y");
            cellIndex++;
            configDetails.add(configDetail);
        }
        return configDetails;
    }

    private List<EsExcelConfigDetailBean> generateConfigDetailBeans(Object rowDataMap) {
        BeanWrapper beanWrapper = new BeanWrapperImpl(rowDataMap);
        PropertyDescriptor[] propertyDescriptors = beanWrapper.getPropertyDescriptors();
        List<EsExcelConfigDetailBean> configDetails = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(propertyDescriptors)) {
            for (int i = 0; i <= propertyDescriptors.length - 1; i++) {
                PropertyDescriptor propertyDescriptor = propertyDescriptors[i];
                // The "class" property that every bean exposes through getClass is skipped.
                if ("class".equals(propertyDescriptor.getName())) {
                    continue;
                }
                EsExcelConfigDetailBean configDetail = new EsExcelConfigDetailBean();
                // The index is the descriptor's position in the array, counting the skipped class
                // property, so indexes can have a gap.
                configDetail.setEscdCellIndex(Long.valueOf(i));
                configDetail.setEscdDisplayName(propertyDescriptor.getName());
                configDetail.setEscdFieldName(propertyDescriptor.getName());
                configDetail.setEscdIsExport("Y");
                // Only properties declared exactly as java.util.Date become DATE columns and so
                // get the default date format when exported.
                if (Date.class.equals(propertyDescriptor.getPropertyType())) {
                    configDetail.setEscdFieldType(ExportFieldType.DATE.toString());
                } else {
                    configDetail.setEscdFieldType(ExportFieldType.STRING.toString());
                }
                configDetails.add(configDetail);
            }
        }
        return configDetails;
    }

    private boolean isUselessField(String fieldName) {
        return "validFields".equals(fieldName) || "rownum".equals(fieldName) || "ROWNUM_".equals(fieldName)
                || "ROWNUM__".equals(fieldName);
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Used as a divisor when counting pages, so a zero value makes a streaming export throw
     * ArithmeticException.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public boolean isStreamingProcess() {
        return streamingProcess;
    }

    public void setStreamingProcess(boolean streamingProcess) {
        this.streamingProcess = streamingProcess;
    }

    public Integer getExcelExportMaxNum() {
        return excelExportMaxNum;
    }

    /**
     * total is compared against this value, so it must not be null when streaming is on.
     */
    public void setExcelExportMaxNum(Integer excelExportMaxNum) {
        this.excelExportMaxNum = excelExportMaxNum;
    }
}
