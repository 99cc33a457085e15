/*
 * Wraps a string so it can serve as a hash key: equality and hash both follow the string, and a
 * null key equals only another null key and hashes to 0.
 */
package com.milafen.crms.publicdata.cache;

import org.apache.commons.lang.StringUtils;

/**
 * Cache key for metadata read once, equal by its name.
 */
public class MetaDataCacheKey implements IInfoCacheKey {
	private String key;

	public MetaDataCacheKey(String key) {
		this.key = key;
	}

	public boolean equals(Object obj) {
		return obj instanceof MetaDataCacheKey && StringUtils.equals(key, ((MetaDataCacheKey) obj).key);
	}

	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	public String toString() {
		return new StringBuffer("MetaDataCacheKey [").append(key).append(']').toString();
	}
}
