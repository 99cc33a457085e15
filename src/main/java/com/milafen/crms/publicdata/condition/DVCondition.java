/*
 * Immutable key naming one value to read: report, dimension, analysis column, date, bank and
 * currency. Equality and hash come from all six fields by reflection, so conditions built from the
 * same strings find the same entry in BatchResult or TermInnerResult.
 */
package com.milafen.crms.publicdata.condition;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One analysis column of one dimension row of a detail report; equal by class and all fields.
 */
public class DVCondition implements ICondition {
	private String reportId;
	/**
	 * dim and anaCol have no getters; they matter only to equality, hash and toString.
	 */
	private String dim;
	private String anaCol;
	private String date;
	private String bank;
	private String curr;

	public DVCondition(String reportId, String dim, String anaCol, String date, String bank, String curr) {
		this.reportId = reportId;
		this.dim = dim;
		this.anaCol = anaCol;
		this.date = date;
		this.bank = bank;
		this.curr = curr;
	}

	public String getReportId() {
		return reportId;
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
		// The getClass() comparison, not instanceof, means no subclass instance is ever equal to a
		// DVCondition.
		return obj != null && obj.getClass() == getClass() && EqualsBuilder.reflectionEquals(this, obj);
	}

	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
