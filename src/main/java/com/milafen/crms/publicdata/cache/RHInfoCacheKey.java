/*
 * Cache key whose data type is fixed to RH, with no extra fields beyond the base.
 */
package com.milafen.crms.publicdata.cache;

public class RHInfoCacheKey extends AbstractInfoCacheKey {

    public RHInfoCacheKey(String termStatusCacheType, String date, String bank, String crashName) {
    	super(termStatusCacheType, "RH", date, bank, crashName);
    }
}
