package com.nornerex.core.combo.popwin.services;

import com.nornerex.core.entity.paging.PagingData;

import java.util.List;
import java.util.Map;

/**
 * 查询数据接口
 *
 */
public interface PopWinDataManager {

    /**
     * @param params
     * @param defaults
     * @return
     * PagingData
     */
    PagingData popQueryData(Map<String,String> params, List defaults);

}
