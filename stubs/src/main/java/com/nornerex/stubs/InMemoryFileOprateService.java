/*
 * Stand-in for the attachment record provider (a remote service): keeps the saved FileModels in
 * memory. query and deleteByIds are called by nothing here and are not rebuilt.
 */
package com.nornerex.stubs;

import com.nornerex.core.entity.file.FileModel;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.core.service.FileOprateService;
import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemoryFileOprateService implements FileOprateService {

    private final List<FileModel> files = new CopyOnWriteArrayList<>();

    @Override
    public Message saveFile(FileModel fileModelReceive) {
        files.add(fileModelReceive);
        return MessageFactory.getMessage("file saved: " + fileModelReceive.getFileId());
    }

    /**
     * The fileId saved last for businessId, or null.
     */
    @Override
    public String getLatestFileIds(String businessId) {
        for (int i = files.size() - 1; i >= 0; i--) {
            if (businessId.equals(files.get(i).getBizId())) {
                return files.get(i).getFileId();
            }
        }
        return null;
    }

    @Override
    public PagingData query(Map<String, String> condition) {
        throw new UnsupportedOperationException("query is not part of this stand-in");
    }

    @Override
    public Message deleteByIds(Long[] ids) {
        throw new UnsupportedOperationException("deleteByIds is not part of this stand-in");
    }
}
