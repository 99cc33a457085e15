/*
 * Immutable pair of an index and the report id it belongs to, both set once by the constructor.
 */
package com.milafen.crms.publicdata.result;

/**
 * The report an index belongs to.
 */
public class IVIndexMappingReportId {
	private String reportId;
	private String index;

	public IVIndexMappingReportId(String reportId, String index) {
		this.reportId = reportId;
		this.index = index;
	}

	public String getReportId() {
		return reportId;
	}

	public String getIndex() {
		return index;
	}
}
