/*
 * Marker type for cache keys, holding two cache-type name constants.
 */
package com.milafen.crms.publicdata.cache;

public interface IInfoCacheKey {
	public static final String CACHE_TYPE_DATA = "cacheTypeData";
	public static final String CACHE_TYPE_STATUS = "cacheTypeStatus";
}
