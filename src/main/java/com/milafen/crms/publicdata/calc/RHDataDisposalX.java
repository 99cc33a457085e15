package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.dbutils.DBConnections;

/**
 * Reads an index of a JRTJ report whose columns are split by currency.
 */
public class RHDataDisposalX extends RHDataDisposal {

	public RHDataDisposalX(DBConnections db) {
		super(db);
	}

	protected String getCurrId(ICondition c) {
		// Only the currency differs. The inherited SQL has no currency placeholder, so rhCurr does
		// not filter rows there.
		return ((RHIndexConditionX) c).getRhCurr();
	}
}
