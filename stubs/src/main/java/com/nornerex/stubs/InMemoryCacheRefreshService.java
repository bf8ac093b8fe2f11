/*
 * Stand-in for the cache refresh provider (a remote service): loads the configured code table and
 * location mapping into the CacheEngine.
 */
package com.nornerex.stubs;

import com.nornerex.components.cache.engine.CacheEngine;
import com.nornerex.core.service.common.CacheRefreshService;
import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryCacheRefreshService implements CacheRefreshService {

    private static final long serialVersionUID = 1L;

    /**
     * The key under which ExcelExportAspect reads a code list: CodeMaster##1##cfgKey.
     */
    public static final String CODE_MASTER_KEY_PREFIX = "CodeMaster##1##";

    private static final String LOCATION_KEY = "Location";

    private transient CacheEngine cacheEngine;

    private Map<String, List<Map<String, String>>> codeTable = new HashMap<>();

    /**
     * place::company to its codes
     */
    private Map<String, List<String>> locations = new HashMap<>();

    @Override
    public Message refreshCodeMaster() {
        for (Map.Entry<String, List<Map<String, String>>> entry : codeTable.entrySet()) {
            cacheEngine.put(CODE_MASTER_KEY_PREFIX + entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return MessageFactory.getMessage("code master refreshed: " + codeTable.size() + " code lists");
    }

    @Override
    public Message refreshPlaceCache() {
        cacheEngine.remove(LOCATION_KEY);
        loadLocationToCache();
        return MessageFactory.getMessage("place cache refreshed: " + locations.size() + " locations");
    }

    @Override
    public Message loadLocationToCache() {
        cacheEngine.put(LOCATION_KEY, new HashMap<>(locations));
        return MessageFactory.getMessage("locations loaded to cache: " + locations.size());
    }

    @Override
    public Message getLocationFromCache() {
        Object cached = cacheEngine.get(LOCATION_KEY);
        Message message = MessageFactory.getMessage(cached == null ? "no locations cached" : "locations read from cache");
        message.setData(cached);
        return message;
    }

    public void setCacheEngine(CacheEngine cacheEngine) {
        this.cacheEngine = cacheEngine;
    }

    public void setCodeTable(Map<String, List<Map<String, String>>> codeTable) {
        this.codeTable = codeTable;
    }

    public void setLocations(Map<String, List<String>> locations) {
        this.locations = locations;
    }
}
