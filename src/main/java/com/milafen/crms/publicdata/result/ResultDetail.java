package com.milafen.crms.publicdata.result;

/**
 * One condition's value in a batch, with the error flag and memo when it could not be read.
 */
public class ResultDetail {
	/**
	 * Defaults are value 0, no error and a null memo.
	 */
	private double value;
	private boolean errorOccur;
	private String valueMemo;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isErrorOccur() {
		return errorOccur;
	}

	/**
	 * Takes no argument, so once the flag is set it cannot be cleared.
	 */
	public void setErrorOccur() {
		this.errorOccur = true;
	}

	public String getValueMemo() {
		return valueMemo;
	}

	public void setValueMemo(String valueMemo) {
		this.valueMemo = valueMemo;
	}
}
