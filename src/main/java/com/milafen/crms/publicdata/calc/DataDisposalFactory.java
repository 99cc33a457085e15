package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.condition.DVCondition;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.dbutils.DBConnections;

/**
 * Picks the disposal for a condition kind; other kinds get null.
 */
public class DataDisposalFactory {

	public static IDataDisposalable getInstance(ICondition c, DBConnections db) {
		// RHIndexConditionX extends RHIndexCondition, so it is tested first.
		if (c instanceof RHIndexConditionX)
			return new RHDataDisposalX(db);
		else if (c instanceof RHIndexCondition)
			return new RHDataDisposal(db);
		else if (c instanceof IVIndexCondition)
			return new IVDataDisposal(db);
		else if (c instanceof DVCondition)
			return new DVDataDisposal(db);
		// PointCondition, any other kind and a null condition all end here; callers must handle
		// null.
		return null;
	}
}
