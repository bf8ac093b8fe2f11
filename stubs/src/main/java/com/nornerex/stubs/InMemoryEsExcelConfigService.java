/*
 * Stand-in for the Excel export configuration provider (a remote service): answers from column
 * lists configured per page code, per "pageCode::orgId" and per "pageCode::orgId::projectId".
 */
package com.nornerex.stubs;

import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;
import com.nornerex.chainwork.upm.system.service.EsExcelConfigService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryEsExcelConfigService implements EsExcelConfigService {

    private static final String SEPARATOR = "::";

    private Map<String, List<EsExcelConfigDetailBean>> systemConfigs = new HashMap<>();
    private Map<String, List<EsExcelConfigDetailBean>> orgConfigs = new HashMap<>();
    private Map<String, List<EsExcelConfigDetailBean>> projectConfigs = new HashMap<>();

    @Override
    public List<EsExcelConfigDetailBean> findConfigDetailsWithProject(String pageCode, String orgId, String projectId) {
        return find(projectConfigs, pageCode + SEPARATOR + orgId + SEPARATOR + projectId);
    }

    @Override
    public List<EsExcelConfigDetailBean> findConfigDetailsWithoutProject(String pageCode, String orgId) {
        return find(orgConfigs, pageCode + SEPARATOR + orgId);
    }

    @Override
    public List<EsExcelConfigDetailBean> findSystemConfigDetails(String pageCode) {
        return find(systemConfigs, pageCode);
    }

    private List<EsExcelConfigDetailBean> find(Map<String, List<EsExcelConfigDetailBean>> configs, String key) {
        List<EsExcelConfigDetailBean> found = configs.get(key);
        return found == null ? Collections.<EsExcelConfigDetailBean>emptyList() : found;
    }

    public void setSystemConfigs(Map<String, List<EsExcelConfigDetailBean>> systemConfigs) {
        this.systemConfigs = systemConfigs;
    }

    public void setOrgConfigs(Map<String, List<EsExcelConfigDetailBean>> orgConfigs) {
        this.orgConfigs = orgConfigs;
    }

    public void setProjectConfigs(Map<String, List<EsExcelConfigDetailBean>> projectConfigs) {
        this.projectConfigs = projectConfigs;
    }
}
