package com.nornerex.core.service.common;

import com.nornerex.framework.flex.support.msg.Message;

import java.io.Serializable;

/**
 * 缓存刷新服务.
 * 
 *
 */
public interface CacheRefreshService extends Serializable {

    /**
     * 刷新代码系列.
     * 
     * @return 刷新信息
     */
    Message refreshCodeMaster();

    /**
     * 刷新所有地点缓存信息.
     * 
     * @return refresh info
     */
    Message refreshPlaceCache();

    /**
     * 获取地点的MAPPING数据并缓存到缓存之中<br>
     * place+"::"+company:[code,code]
     * 
     * @return 刷新信息
     */
    Message loadLocationToCache();

    /**
     * 获取地点的MAPPING关系从缓存之中<br>
     * place::company:[xx::xxx,xx::xxx]
     * 
     * @return 地点信息
     */
    Message getLocationFromCache();
}
