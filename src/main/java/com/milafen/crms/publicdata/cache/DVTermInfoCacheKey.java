/*
 * Cache key whose data type is fixed to DV, with a currency added to the inherited fields; the
 * currency joins both equality and the hash, so two such keys differing only in currency are
 * distinct map entries.
 */
package com.milafen.crms.publicdata.cache;

public class DVTermInfoCacheKey extends AbstractInfoCacheKey {
    private String curr;
    
    public DVTermInfoCacheKey(String termStatusCacheType, String date, String bank, String curr, String crashName) {
    	super(termStatusCacheType, "DV", date, bank, crashName);
    	this.curr = curr;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((curr == null) ? 0 : curr.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals already rejects null and objects of another runtime class, so the cast
		// below cannot fail.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DVTermInfoCacheKey other = (DVTermInfoCacheKey) obj;
		if (curr == null) {
			if (other.curr != null)
				return false;
		} else if (!curr.equals(other.curr))
			return false;
		return true;
	}

	public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DVTermInfoCacheKey [curr=").append(curr).append(", bank=").append(bank).append(", crashName=").append(crashName).append(", date=").append(date).append(", termDataCacheType=").append(termDataCacheType).append(", termStatusCacheType=").append(termStatusCacheType).append(']');
        return buffer.toString();
    }
}
