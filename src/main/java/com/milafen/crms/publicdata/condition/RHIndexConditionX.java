package com.milafen.crms.publicdata.condition;

import org.apache.commons.lang.StringUtils;

/**
 * An index of a JRTJ report whose columns are split by currency.
 */
public class RHIndexConditionX extends RHIndexCondition {
	private String rhCurr;

	public RHIndexConditionX(String index, String indexAtri, String date, String bank, String periodFreq,
			String rhCurr) {
		super(index, indexAtri, date, bank, periodFreq);
		this.rhCurr = rhCurr;
	}

	public String getRhCurr() {
		return rhCurr;
	}

	public boolean equals(Object obj) {
		return super.equals(obj) && StringUtils.equals(rhCurr, ((RHIndexConditionX) obj).rhCurr);
	}

	public int hashCode() {
		return 31 * super.hashCode() + (rhCurr == null ? 0 : rhCurr.hashCode());
	}

	public String toString() {
		return new StringBuffer("RHIndexConditionX [index=").append(index).append(", indexAtri=").append(indexAtri)
				.append(", date=").append(date).append(", bank=").append(bank).append(", periodFreq=")
				.append(periodFreq).append(", rhCurr=").append(rhCurr).append(']').toString();
	}
}
