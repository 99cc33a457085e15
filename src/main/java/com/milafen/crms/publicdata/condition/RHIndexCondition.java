package com.milafen.crms.publicdata.condition;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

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

	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass())
			return false;
		RHIndexCondition o = (RHIndexCondition) obj;
		return StringUtils.equals(index, o.index) && StringUtils.equals(indexAtri, o.indexAtri)
				&& StringUtils.equals(date, o.date) && StringUtils.equals(bank, o.bank)
				&& StringUtils.equals(periodFreq, o.periodFreq);
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] { index, indexAtri, date, bank, periodFreq });
	}

	public String toString() {
		return new StringBuffer("RHIndexCondition [index=").append(index).append(", indexAtri=").append(indexAtri)
				.append(", date=").append(date).append(", bank=").append(bank).append(", periodFreq=")
				.append(periodFreq).append(']').toString();
	}
}
