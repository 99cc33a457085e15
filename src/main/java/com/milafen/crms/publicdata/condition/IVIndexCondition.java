/*
 * Immutable key for one index value at a date, bank and currency; IVDataDisposal maps the index to
 * its report and uses curr as the currency. It is equal and hashed by all four fields, so it works
 * as a result map key.
 */
package com.milafen.crms.publicdata.condition;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An index value of a report, by currency; equal by class and all fields.
 */
public class IVIndexCondition implements ICondition {
	private String index;
	private String date;
	private String bank;
	private String curr;

	public IVIndexCondition(String index, String date, String bank, String curr) {
		this.index = index;
		this.date = date;
		this.bank = bank;
		this.curr = curr;
	}

	public String getIndex() {
		return index;
	}

	public String getCurr() {
		return curr;
	}

	public String getDate() {
		return date;
	}

	public String getBank() {
		return bank;
	}

	public boolean equals(Object obj) {
		// Classes must match exactly, so a subclass with the same fields is not equal.
		return obj != null && obj.getClass() == getClass() && EqualsBuilder.reflectionEquals(this, obj);
	}

	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
