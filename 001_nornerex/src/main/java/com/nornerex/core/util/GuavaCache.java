/*
 * Process-wide key/object store built once, in the static initializer, on a Guava Cache. Entries
 * expire 1800 seconds after their last read or write, and the cache evicts entries to stay within
 * 10000. getSecurityContext never returns null: on a miss it stores a fresh placeholder Object.
 */
package com.nornerex.core.util;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/**
 * <p> FileName: GuavaCache.java </p>
 * <p> Discription: 基于Google Guava的实现的缓存类 </p>
 * 
 */
public class GuavaCache {
	/**
	 * cache duration time in seconds (每个对象缓存过期时间，默认30分钟)
	 */
	private static long CACHE_DURATION = 1800;
	/**
	 * cache max size (最大缓存对象个数，超过此数量时之前放入的缓存将失效)
	 */
	private static long CACHE_SIZE = 10000;
	@SuppressWarnings("rawtypes")
	private static Cache<String,Object> securityContexts;
	static {
		//加载缓存
		CacheBuilder<Object,Object> cacheBuilder = CacheBuilder.newBuilder();
		// Each get or put of a key restarts its expiry timer.
		cacheBuilder.expireAfterAccess(CACHE_DURATION, TimeUnit.SECONDS);
		cacheBuilder.maximumSize(CACHE_SIZE);
		securityContexts = cacheBuilder.build();
	}

	public static void setSecurityContext(String key,Object val){	
		securityContexts.put(key, val);
	}
	
	public static Object getSecurityContext(String key){
		Object obj = securityContexts.getIfPresent(key);
		if(obj != null){
			return obj;
		}
		
		obj = new Object();
		// putIfAbsent is atomic, so concurrent misses on one key all end up with the same
		// instance.
		Object present = securityContexts.asMap().putIfAbsent(key, obj);
		
		return present == null ? obj : present;
	}
}
