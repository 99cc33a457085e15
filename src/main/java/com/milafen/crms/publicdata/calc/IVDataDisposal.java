package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.calc.query.IVQuery;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;

/**
 * Reads an index value: all indexes of its report for the bank, date and, when the report has a
 * currency dimension, the currency.
 */
public class IVDataDisposal extends AbstractDataDisposal {

	public IVDataDisposal(DBConnections db) {
		super(db);
	}

	protected String getReportId(ICondition c) {
		// The report is found from the index through IVQuery; the condition itself names no
		// report.
		return IVQuery.getInstance(db).getReportId(((IVIndexCondition) c).getIndex());
	}

	protected String getCurrId(ICondition c) {
		return ((IVIndexCondition) c).getCurr();
	}

	protected String getFetchDataSql(ICondition c, String crashTable) {
		// Selects every index of the report for the bank and date, not only the one asked for;
		// rows come as index_id, iv pairs.
		StringBuffer sql = new StringBuffer("select index_id, iv from ").append(crashTable)
				.append(" where DBANK_ID=? and DDATE=?");
		// Without a currency dimension the query has only the bank and date placeholders.
		if (IVQuery.getInstance(db).isExistCurrDim(c))
			sql.append(" and DCURR_ID=?");
		return sql.toString();
	}
}
