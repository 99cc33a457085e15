package com.milafen.crms.publicdata.condition;

/**
 * A value to fetch: every kind names the date and the bank it is read for.
 */
public interface ICondition {
	/**
	 * Every disposal filters its fetch by these two values.
	 */
	public String getDate();

	public String getBank();
}
