package com.milafen.crms.publicdata.result;

import com.milafen.crms.publicdata.condition.ICondition;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of a batch: one ResultDetail per condition.
 */
public class BatchResult {
	/**
	 * Keyed by condition equality: an equal condition replaces the earlier detail, and get returns
	 * null for one never put.
	 */
	private Map details = new HashMap();

	public void put(ICondition c, ResultDetail detail) {
		details.put(c, detail);
	}

	public ResultDetail get(ICondition c) {
		return (ResultDetail) details.get(c);
	}
}
