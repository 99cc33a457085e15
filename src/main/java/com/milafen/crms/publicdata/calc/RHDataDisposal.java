package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.calc.query.AbstractQuery;
import com.milafen.crms.publicdata.calc.query.QueryFactory;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.RHIndexCondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;

/**
 * Reads an index of a JRTJ report: all cells of the report for the bank and date.
 */
public class RHDataDisposal extends AbstractDataDisposal {

	public RHDataDisposal(DBConnections db) {
		super(db);
	}

	protected String getReportId(ICondition c) {
		RHIndexCondition rhc = (RHIndexCondition) c;
		// The report depends on both the index and its period frequency; QueryFactory picks the
		// query by the condition's kind.
		return ((AbstractQuery) QueryFactory.getInstance(c, db)).getReportId(rhc.getIndex(), rhc.getPeriodFreq());
	}

	// The condition has no currency; its report is read without one.
	protected String getCurrId(ICondition c) {
		return null;
	}

	protected String getFetchDataSql(ICondition c, String crashTable) {
		// No currency placeholder: every cell of the report is read, with both its numeric and its
		// text value.
		return new StringBuffer("select row_num, col_num, pv, pv_str from ").append(crashTable)
				.append(" where DBANK_ID=? and DDATE=?").toString();
	}
}
