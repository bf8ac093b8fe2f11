package com.nornerex.core.service;

import com.nornerex.core.entity.file.FileModel;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.framework.flex.support.msg.Message;

import java.util.Map;

/**
 * 提供附件的对外数据接口
 * 
 *
 */
public interface FileOprateService {
    /**
     * 保存文件服务
     * 
     * @param fileModelReceive	文件上传的实体类
     * @return 是否成功,文件在服务器上的保存路径
     */
    Message saveFile(FileModel fileModelReceive);

    /**
     * 模糊查询
     * 
     * @param condition 查询条件
     * @return 文件名模糊查询的结果
     */
    PagingData query(Map<String, String> condition);

    /**
     * 根据id删除文件
     * 
     * @param ids	文件id
     * @return 删除结果
     */
    Message deleteByIds(Long[] ids);

    /**
     * 获取业务编号的最新文件主键,用于第二次修改保存和查询
     * 
     * @param businessId 业务编号
     * @return 符合该业务编号的最新id
     */
    String getLatestFileIds(String businessId);
}
