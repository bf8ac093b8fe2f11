/*
 * Stand-in for the user-and-permission system's Excel export configuration service (a remote
 * provider): the lookups this project calls. InMemoryEsExcelConfigService implements it.
 */
package com.nornerex.chainwork.upm.system.service;

import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;

import java.util.List;

public interface EsExcelConfigService {

    List<EsExcelConfigDetailBean> findConfigDetailsWithProject(String pageCode, String orgId, String projectId);

    List<EsExcelConfigDetailBean> findConfigDetailsWithoutProject(String pageCode, String orgId);

    List<EsExcelConfigDetailBean> findSystemConfigDetails(String pageCode);
}
