package com.milafen.crms.publicdata.result;

/**
 * One index value read from a report.
 */
public class IVDataDO {
	private String index;
	/**
	 * A primitive, so the value is never null.
	 */
	private double iv;

	public IVDataDO(String index, double iv) {
		this.index = index;
		this.iv = iv;
	}

	public String getIndex() {
		return index;
	}

	public double getIv() {
		return iv;
	}
}
