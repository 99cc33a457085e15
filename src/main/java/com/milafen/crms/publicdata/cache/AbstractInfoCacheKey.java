/*
 * Builds a value-style cache key from five strings, whose equals and hashCode both cover every
 * field, so equal field values give equal keys with matching hashes in a hash-based map. A null
 * field matches only null. Because equals compares exact runtime classes, a key of one subclass
 * never equals a key of another subclass or of this base class, even with identical fields.
 */
package com.milafen.crms.publicdata.cache;

public class AbstractInfoCacheKey implements IInfoCacheKey {
    protected String termDataCacheType;
	protected String bank;
	protected String date;
	protected String crashName;
	protected String termStatusCacheType;
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("AbstractInfoCacheKey [bank=");
		buffer.append(bank);
		buffer.append(", crashName=");
		buffer.append(crashName);
		buffer.append(", date=");
		buffer.append(date);
		buffer.append(", termDataCacheType=");
		buffer.append(termDataCacheType);
		buffer.append(", termStatusCacheType=");
		buffer.append(termStatusCacheType);
		buffer.append(']');
		return buffer.toString();
	}

	public AbstractInfoCacheKey(String termStatusCacheType, String termDataCacheType, 
			                    String date, String bank, String crashName) {
	    this.termStatusCacheType = termStatusCacheType;
		this.termDataCacheType = termDataCacheType;
		this.bank = bank;
		this.date = date;
		this.crashName = crashName;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running result by 31 and adds the next field's hash, using 0
		// for null, in the fixed order bank, crashName, date, termDataCacheType,
		// termStatusCacheType.
		result = prime * result + ((bank == null) ? 0 : bank.hashCode());
		result = prime * result
				+ ((crashName == null) ? 0 : crashName.hashCode());
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime
				* result
				+ ((termDataCacheType == null) ? 0 : termDataCacheType
						.hashCode());
		result = prime
				* result
				+ ((termStatusCacheType == null) ? 0 : termStatusCacheType
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison rather than instanceof keeps equality symmetric between this
		// class and subclasses that add fields.
		if (getClass() != obj.getClass())
			return false;
		AbstractInfoCacheKey other = (AbstractInfoCacheKey) obj;
		if (bank == null) {
			if (other.bank != null)
				return false;
		} else if (!bank.equals(other.bank))
			return false;
		if (crashName == null) {
			if (other.crashName != null)
				return false;
		} else if (!crashName.equals(other.crashName))
			return false;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (termDataCacheType == null) {
			if (other.termDataCacheType != null)
				return false;
		} else if (!termDataCacheType.equals(other.termDataCacheType))
			return false;
		if (termStatusCacheType == null) {
			if (other.termStatusCacheType != null)
				return false;
		} else if (!termStatusCacheType.equals(other.termStatusCacheType))
			return false;
		return true;
	}
}
