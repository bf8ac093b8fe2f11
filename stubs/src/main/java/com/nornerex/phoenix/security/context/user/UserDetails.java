/*
 * Stand-in for the platform's sign-in service's user record: the properties this project reads of
 * the signed-in user.
 */
package com.nornerex.phoenix.security.context.user;

import java.io.Serializable;

public class UserDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String username;
    private String userNameCn;
    private String userNameEn;
    private String orgId;
    private String orgName;
    private String projectId;
    private String projectName;
    private String esstStationCode;
    private String esstStationName;
    private String stationId;
    private String stationCode;
    private String stationName;
    private String defaultStationId;
    private String defaultStationCode;
    private String defaultStationName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserNameCn() {
        return userNameCn;
    }

    public void setUserNameCn(String userNameCn) {
        this.userNameCn = userNameCn;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getEsstStationCode() {
        return esstStationCode;
    }

    public void setEsstStationCode(String esstStationCode) {
        this.esstStationCode = esstStationCode;
    }

    public String getEsstStationName() {
        return esstStationName;
    }

    public void setEsstStationName(String esstStationName) {
        this.esstStationName = esstStationName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDefaultStationId() {
        return defaultStationId;
    }

    public void setDefaultStationId(String defaultStationId) {
        this.defaultStationId = defaultStationId;
    }

    public String getDefaultStationCode() {
        return defaultStationCode;
    }

    public void setDefaultStationCode(String defaultStationCode) {
        this.defaultStationCode = defaultStationCode;
    }

    public String getDefaultStationName() {
        return defaultStationName;
    }

    public void setDefaultStationName(String defaultStationName) {
        this.defaultStationName = defaultStationName;
    }
}
