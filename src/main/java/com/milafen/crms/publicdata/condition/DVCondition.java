package com.milafen.crms.publicdata.condition;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

/**
 * One analysis column of one dimension row of a detail report; equal by class and all fields.
 */
public class DVCondition implements ICondition {
	private String reportId;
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
		if (obj == null || obj.getClass() != getClass())
			return false;
		DVCondition o = (DVCondition) obj;
		return StringUtils.equals(reportId, o.reportId) && StringUtils.equals(dim, o.dim)
				&& StringUtils.equals(anaCol, o.anaCol) && StringUtils.equals(date, o.date)
				&& StringUtils.equals(bank, o.bank) && StringUtils.equals(curr, o.curr);
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] { reportId, dim, anaCol, date, bank, curr });
	}

	public String toString() {
		return new StringBuffer("DVCondition [reportId=").append(reportId).append(", dim=").append(dim)
				.append(", anaCol=").append(anaCol).append(", date=").append(date).append(", bank=").append(bank)
				.append(", curr=").append(curr).append(']').toString();
	}
}
