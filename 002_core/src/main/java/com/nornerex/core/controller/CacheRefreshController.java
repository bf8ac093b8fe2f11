/*
 * Exposes HTTP endpoints that refresh, load and read caches. Each handler takes no request
 * parameters, forwards straight to CacheRefreshService and returns its Message as the JSON
 * response body.
 */
package com.nornerex.core.controller;

import com.nornerex.core.service.common.CacheRefreshService;
import com.nornerex.framework.flex.support.msg.Message;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/cacheRefreshController")
public class CacheRefreshController {

    /**
     * Injected with required set to false, so the application context still starts when no
     * CacheRefreshService bean is defined.
     */
    @Autowired(required = false)
    private CacheRefreshService cacheRefreshService;

    @RequestMapping("/refreshCodeMaster")
    @ResponseBody
    public Message refreshCodeMaster() {
        return cacheRefreshService.refreshCodeMaster();
    }


    @RequestMapping("/refreshPlaceCache")
    @ResponseBody
    public Message refreshPlaceCache() {
        return cacheRefreshService.refreshPlaceCache();
    }


    /**
     * 加载数据至缓存
     */
    @RequestMapping("/loadLocationToCache")
    @ResponseBody
    public Message loadLocationToCache() {
        return cacheRefreshService.loadLocationToCache();
    }
    /**
     * 从缓存加载地域信息
     */
    @RequestMapping("/getLocationFromCache")
    @ResponseBody
    public Message getLocationFromCache() {
        return cacheRefreshService.getLocationFromCache();
    }
}
