/*
 * Holds one process-wide map from cache keys to arbitrary values, bounded by an LRU map that drops
 * the least recently used entry once cacheSize entries are held. The map is wrapped for
 * synchronized access, and the instance methods only delegate to it, so every instance shares the
 * same entries.
 */
package com.milafen.crms.publicdata.cache;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

public class DataCacheMananger {

	private static int cacheSize = 100;

	/**
	 * setCacheSize replaces the map with an empty one of the new capacity.
	 */
	private static Map cache = Collections.synchronizedMap(new LRUMap(cacheSize));

	private static DataCacheMananger dm;

	public static final String META_INDEX_MAPPING_REPORT_ID_CACHE = "indexMappingReportId";
	public static final String META_REPORTID_MAPPING_CURR_CACHE = "reportIdMappingCurr";
	public static final String META_REPORT_KEY_STATUS_CACHE = "reportKeyStatus";
	private DataCacheMananger() {
	}

	/**
	 * Lazily creates the single instance; the method lock keeps two threads from each creating
	 * one.
	 */
	public synchronized static DataCacheMananger getInstance() {
		if (dm == null)
			dm = new DataCacheMananger();
		return dm;
	}

	public static void clear() {
		cache.clear();
	}

	/**
	 * Entries stored before the call are lost, and the size applies to every caller because both
	 * fields are static.
	 */
	public void setCacheSize(int cacheSize) {
		DataCacheMananger.cacheSize = cacheSize;
		cache = Collections.synchronizedMap(new LRUMap(cacheSize));
	}

	public boolean containsKey(IInfoCacheKey key) {
		return cache.containsKey(key);
	}

	public Object get(IInfoCacheKey key) {
		return cache.get(key);
	}

	public Object put(IInfoCacheKey key, Object value) {
		return cache.put(key, value);
	}
}
