/*
 * Cache key whose data type is fixed to IV, adding a currency to the inherited fields. The
 * currency is appended to the base hash with the same multiply-by-31 step, and equals first defers
 * to the base comparison, which also enforces an exact class match, before comparing currencies
 * with null matching only null. toString lists the currency first, then the inherited fields.
 */
package com.milafen.crms.publicdata.cache;

public class IVInfoCacheKey extends AbstractInfoCacheKey {
    private String curr;
    
    public IVInfoCacheKey(String termStatusCacheType, String date, String bank, String curr, String crashName) {
    	super(termStatusCacheType, "IV", date, bank, crashName);
    	this.curr = curr;
    }
	
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("IVInfoCacheKey [curr=");
        buffer.append(curr);
        buffer.append(", bank=");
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
		// A false result here covers null, other classes and any differing inherited field.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IVInfoCacheKey other = (IVInfoCacheKey) obj;
		if (curr == null) {
			if (other.curr != null)
				return false;
		} else if (!curr.equals(other.curr))
			return false;
		return true;
	}
}
