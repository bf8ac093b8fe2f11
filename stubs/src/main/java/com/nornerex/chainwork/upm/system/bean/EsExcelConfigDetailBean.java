/*
 * Stand-in for the user-and-permission system's Excel export column record (outside code): the
 * properties this project reads and sets.
 */
package com.nornerex.chainwork.upm.system.bean;

import java.io.Serializable;

public class EsExcelConfigDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1-based column; set as a Long, read as an Integer.
     */
    private Long escdCellIndex;
    private String escdDisplayName;
    private String escdFieldName;
    private String escdFieldType;
    private String escdIsExport;
    private String escdCfgKey;
    private String escdDateFormat;

    public Integer getEscdCellIndex() {
        return escdCellIndex == null ? null : escdCellIndex.intValue();
    }

    public void setEscdCellIndex(Long escdCellIndex) {
        this.escdCellIndex = escdCellIndex;
    }

    public String getEscdDisplayName() {
        return escdDisplayName;
    }

    public void setEscdDisplayName(String escdDisplayName) {
        this.escdDisplayName = escdDisplayName;
    }

    public String getEscdFieldName() {
        return escdFieldName;
    }

    public void setEscdFieldName(String escdFieldName) {
        this.escdFieldName = escdFieldName;
    }

    public String getEscdFieldType() {
        return escdFieldType;
    }

    public void setEscdFieldType(String escdFieldType) {
        this.escdFieldType = escdFieldType;
    }

    public String getEscdIsExport() {
        return escdIsExport;
    }

    public void setEscdIsExport(String escdIsExport) {
        this.escdIsExport = escdIsExport;
    }

    public String getEscdCfgKey() {
        return escdCfgKey;
    }

    public void setEscdCfgKey(String escdCfgKey) {
        this.escdCfgKey = escdCfgKey;
    }

    public String getEscdDateFormat() {
        return escdDateFormat;
    }

    public void setEscdDateFormat(String escdDateFormat) {
        this.escdDateFormat = escdDateFormat;
    }
}
