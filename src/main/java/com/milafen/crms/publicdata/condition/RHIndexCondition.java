package com.milafen.crms.publicdata.condition;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An index of a JRTJ report with its column attribute and period frequency; equal by class and
 * all fields, since query results are looked up with it.
 */
public class RHIndexCondition implements ICondition {
	protected String index;
	protected String indexAtri;
	protected String date;
	protected String bank;
	protected String periodFreq;

	public RHIndexCondition(String index, String indexAtri, String date, String bank, String periodFreq) {
		this.index = index;
		this.indexAtri = indexAtri;
		this.date = date;
		this.bank = bank;
		this.periodFreq = periodFreq;
	}

	public String getIndex() {
		return index;
	}

	public String getPeriodFreq() {
		return periodFreq;
	}

	public String getDate() {
		return date;
	}

	public String getBank() {
		return bank;
	}

	/**
	 * Equal only within the same class, so an RHIndexConditionX never equals an RHIndexCondition.
	 * The reflection also compares subclass fields such as rhCurr, and indexAtri counts although
	 * it has no getter.
	 */
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && EqualsBuilder.reflectionEquals(this, obj);
	}

	public int hashCode() {
		// The fields are protected; changing one while the condition is a map key would lose its
		// entry.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
