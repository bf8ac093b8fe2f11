/*
 * Stand-in for the code-master provider (a remote service backed by Redis): code lists (maps with
 * "code" and "name") read through the CacheEngine from a configured table.
 */
package com.nornerex.stubs;

import com.nornerex.components.cache.engine.CacheEngine;
import com.nornerex.core.service.CodeMasterRedisService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryCodeMasterRedisService implements CodeMasterRedisService {

    private CacheEngine cacheEngine;

    private Map<String, List<Map<String, String>>> codeTable = new HashMap<>();

    /**
     * The cached list of cfgKey, loaded from the table on a miss; an unknown key gives an empty
     * list.
     */
    @Override
    public ArrayList<Map<String, String>> queryCodeMaster(String cfgKey, String receiveLanguage, String receiveCompanyId) {
        String key = InMemoryCacheRefreshService.CODE_MASTER_KEY_PREFIX + cfgKey;
        List<Map<String, String>> codes = (List<Map<String, String>>) cacheEngine.get(key);
        if (codes == null) {
            codes = codeTable.get(cfgKey);
            if (codes == null) {
                return new ArrayList<>();
            }
            cacheEngine.put(key, new ArrayList<>(codes));
        }
        return new ArrayList<>(codes);
    }

    @Override
    public Map<String, ArrayList<Map<String, String>>> queryCodeMasterByCfgKeys(List<String> cfgKeys,
            String receiveLanguage, String receiveCompanyId) {
        Map<String, ArrayList<Map<String, String>>> result = new HashMap<>();
        for (String cfgKey : cfgKeys) {
            result.put(cfgKey, queryCodeMaster(cfgKey, receiveLanguage, receiveCompanyId));
        }
        return result;
    }

    public void setCacheEngine(CacheEngine cacheEngine) {
        this.cacheEngine = cacheEngine;
    }

    public void setCodeTable(Map<String, List<Map<String, String>>> codeTable) {
        this.codeTable = codeTable;
    }
}
