package com.milafen.crms.publicdata.result;

/**
 * The data attribute of one column of a JRTJ report, with the currency the column holds.
 */
public class RHJrtjAttriDOX extends RHJrtjAttriDO {
	private String rhCurr;

	public RHJrtjAttriDOX(String reportId, int dataAttri, int colNum, String rhCurr) {
		super(reportId, dataAttri, colNum);
		// Adds the column's currency; the inherited fields stay fixed.
		this.rhCurr = rhCurr;
	}

	public String getRhCurr() {
		return rhCurr;
	}
}
