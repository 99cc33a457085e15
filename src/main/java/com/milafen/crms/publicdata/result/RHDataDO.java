package com.milafen.crms.publicdata.result;

/**
 * One cell of a JRTJ report: row, column, numeric value and string value.
 */
public class RHDataDO {
	/**
	 * Filled through setters. Until they are called, the numbers are 0 and pvStr is null.
	 */
	private int rowNum;
	private int colNum;
	private double pv;
	private String pvStr;

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public int getColNum() {
		return colNum;
	}

	public void setColNum(int colNum) {
		this.colNum = colNum;
	}

	public double getPv() {
		return pv;
	}

	public void setPv(double pv) {
		this.pv = pv;
	}

	public String getPvStr() {
		return pvStr;
	}

	public void setPvStr(String pvStr) {
		this.pvStr = pvStr;
	}
}
