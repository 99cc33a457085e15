package com.milafen.crms.publicdata.result;

/**
 * The data attribute of one column of a JRTJ report.
 */
public class RHJrtjAttriDO {
	private String reportId;
	private int dataAttri;
	private int colNum;

	/**
	 * Immutable. dataAttri and colNum are plain ints, so neither can be null.
	 */
	public RHJrtjAttriDO(String reportId, int dataAttri, int colNum) {
		this.reportId = reportId;
		this.dataAttri = dataAttri;
		this.colNum = colNum;
	}

	public String getReportId() {
		return reportId;
	}

	public int getDataAttri() {
		return dataAttri;
	}

	public int getColNum() {
		return colNum;
	}
}
