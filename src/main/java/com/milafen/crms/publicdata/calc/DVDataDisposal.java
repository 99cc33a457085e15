package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.calc.query.DVQuery;
import com.milafen.crms.publicdata.condition.DVCondition;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a detail report value: the dimension column, then every analysis column in column order.
 */
public class DVDataDisposal extends AbstractDataDisposal {

	public DVDataDisposal(DBConnections db) {
		super(db);
	}

	protected String getReportId(ICondition c) {
		return ((DVCondition) c).getReportId();
	}

	protected String getCurrId(ICondition c) {
		return ((DVCondition) c).getCurr();
	}

	protected String getFetchDataSql(ICondition c, String crashTable) {
		DVQuery dvq = DVQuery.getInstance(db);
		String rptId = getReportId(c);
		// DVQuery pairs the values with the analysis column names by position.
		StringBuffer sql = new StringBuffer("select ").append(dvq.getDimCol(rptId));
		List anaL = dvq.getAnaColList(rptId);
		// One column per entry, in list order, taken from the entry's "column_id". An empty list
		// selects only the dimension column.
		for (Iterator iterator = anaL.iterator(); iterator.hasNext();)
			sql.append(", ").append(((Map) iterator.next()).get("column_id"));
		// Placeholders in order: bank, date, then currency only when appended below. With two
		// analysis columns: "select D, A1, A2 from T where DBANK_ID=? and DDATE=?".
		sql.append(" from ").append(crashTable).append(" where DBANK_ID=? and DDATE=?");
		// Added only for reports with a currency dimension, so the number of parameters to bind
		// depends on the report.
		if (dvq.isExistCurrDim(c))
			sql.append(" and DCURR_ID=?");
		return sql.toString();
	}
}
