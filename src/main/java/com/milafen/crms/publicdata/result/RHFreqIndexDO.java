package com.milafen.crms.publicdata.result;

/**
 * The report that holds an index at a period frequency.
 */
public class RHFreqIndexDO {
	private String index;
	private String freq;
	private String reportId;

	/**
	 * Immutable holder of index, frequency and report id.
	 */
	public RHFreqIndexDO(String index, String freq, String reportId) {
		this.index = index;
		this.freq = freq;
		this.reportId = reportId;
	}

	public String getIndex() {
		return index;
	}

	public String getFreq() {
		return freq;
	}

	public String getReportId() {
		return reportId;
	}
}
