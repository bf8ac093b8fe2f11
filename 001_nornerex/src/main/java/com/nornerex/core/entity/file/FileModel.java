/*
 * Plain Model subclass for one attachment record: a file id tied to a business id, plus who
 * created it, when, and under which organisation. Each field is an independent getter/setter pair
 * with no checks, so any of them may be null.
 */
package com.nornerex.core.entity.file;

import com.nornerex.core.entity.base.Model;

import java.util.Date;

/**
 * 附件记录：文件编号与所属业务的对应关系
 *
 */
public class FileModel extends Model {

    private static final long serialVersionUID = 1L;

    /**
     * 文件编号
     */
    private String fileId;

    /**
     * 业务编号
     */
    private String bizId;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 所属组织
     */
    private String orgId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the caller's Date itself, so changing that Date afterwards also changes this record's
     * creation time.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
