package com.milafen.crms.publicdata.condition;

/**
 * An index of a JRTJ report whose columns are split by currency.
 */
public class RHIndexConditionX extends RHIndexCondition {
	private String rhCurr;

	public RHIndexConditionX(String index, String indexAtri, String date, String bank, String periodFreq,
			String rhCurr) {
		super(index, indexAtri, date, bank, periodFreq);
		// rhCurr takes part in the inherited reflective equals and hashCode.
		this.rhCurr = rhCurr;
	}

	public String getRhCurr() {
		return rhCurr;
	}
}
