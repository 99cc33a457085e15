package com.milafen.crms.publicdata.condition;

/**
 * A single cell condition; no query or disposal serves it yet.
 */
public class PointCondition implements ICondition {
	private String date;
	private String bank;

	/**
	 * No equals or hashCode, so two with the same date and bank are different map keys.
	 * DataDisposalFactory returns null for it.
	 */
	public PointCondition(String date, String bank) {
		this.date = date;
		this.bank = bank;
	}

	public String getDate() {
		return date;
	}

	public String getBank() {
		return bank;
	}
}
