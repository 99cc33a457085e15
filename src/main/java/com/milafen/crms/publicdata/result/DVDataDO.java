package com.milafen.crms.publicdata.result;

import java.util.List;

/**
 * One row of a detail report: its dimension value and its analysis values in column order.
 */
public class DVDataDO {
	private String dim;
	private List anaColList;

	public DVDataDO(String dim, List anaColList) {
		this.dim = dim;
		// The list is kept as passed, so later changes by the caller show through.
		this.anaColList = anaColList;
	}

	public String getDim() {
		return dim;
	}

	public List getAnaColList() {
		return anaColList;
	}
}
