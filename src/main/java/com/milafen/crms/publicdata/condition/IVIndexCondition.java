package com.milafen.crms.publicdata.condition;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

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
		if (obj == null || obj.getClass() != getClass())
			return false;
		IVIndexCondition o = (IVIndexCondition) obj;
		return StringUtils.equals(index, o.index) && StringUtils.equals(date, o.date)
				&& StringUtils.equals(bank, o.bank) && StringUtils.equals(curr, o.curr);
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] { index, date, bank, curr });
	}

	public String toString() {
		return new StringBuffer("IVIndexCondition [index=").append(index).append(", date=").append(date)
				.append(", bank=").append(bank).append(", curr=").append(curr).append(']').toString();
	}
}
