package com.milafen.crms.publicdata.result;

import com.milafen.crms.publicdata.condition.ICondition;

import java.util.HashMap;
import java.util.Map;

/**
 * The values one fetch of a report read, by the condition each one answers.
 */
public class TermInnerResult {
	private Map values = new HashMap();

	public void put(ICondition c, Double v) {
		values.put(c, v);
	}

	public boolean containsKey(ICondition c) {
		return values.containsKey(c);
	}

	public double get(ICondition c) {
		// Unboxing throws NullPointerException for a condition never put, or put with null; check
		// containsKey first.
		return ((Double) values.get(c)).doubleValue();
	}
}
