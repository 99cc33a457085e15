/*
 * Computes one number for a condition by looking up the report's state, choosing a database and
 * running subclass-built SQL. getValue resolves the report id, the crash table name for the date
 * and a status, then refuses uninitialised reports. Finished reports are read through the report
 * connection; otherwise the work connection is used unless strict mode demands finished data.
 * Subclasses supply only the report id, currency id and SQL text.
 */
package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.calc.query.IQuery;
import com.milafen.crms.publicdata.calc.query.QueryFactory;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.exception.FetchConditionMistakenException;
import com.milafen.crms.publicdata.exception.ReportUnCreateException;
import com.milafen.crms.publicdata.exception.UnFollowStrictFetchEndStatusDataException;
import com.milafen.crms.publicdata.result.TermInnerResult;

import org.apache.log4j.Logger;

public abstract class AbstractDataDisposal implements IDataDisposalable {
	private static final Logger log = Logger.getLogger(AbstractDataDisposal.class);
	protected DBConnections db;
	
	protected AbstractDataDisposal(DBConnections db)
	{
		this.db = db;
	}
	
	abstract protected String getReportId(ICondition condition);
	
	abstract protected String getCurrId(ICondition condition);
	
	abstract protected String getFetchDataSql(ICondition condition, String fetchTable);
	
	public double getValue(ICondition c) throws ReportUnCreateException, 
	                                            UnFollowStrictFetchEndStatusDataException, FetchConditionMistakenException {
		IQuery query = QueryFactory.getInstance(c, db);
		String rptId = getReportId(c);
		String crashName = query.getCrashTable(rptId,c.getDate());
		String status = "";
		// When the condition has a currency dimension the status lookup also takes the subclass
		// currency id.
		if(query.isExistCurrDim(c))
			status = query.getStatus(rptId, c.getDate(), c.getBank(), getCurrId(c));
	    else
	    	status = query.getStatus(rptId, c.getDate(), c.getBank());
		
		if(query.isUninitStatus(status))
			throw new ReportUnCreateException();
		String sql = getFetchDataSql(c,crashName);
		TermInnerResult rst = null;
		// Only a finished status reads from the report connection; any other initialised status
		// falls back to the work connection.
		if(query.isEndStatus(status))
			rst = query.getTermReportData(db.getReportJdbc(), sql, c, crashName);
		else
        {
			if(db.isStrictFetechEndData())
				throw new UnFollowStrictFetchEndStatusDataException();
			else
			   rst = query.getTermReportData(db.getWorkJdbc(), sql , c, crashName);
        }
		// A condition missing from the fetched result is not an error: the method logs the
		// condition, status and SQL, then returns 0.0.
		if(rst.containsKey(c))
			return rst.get(c);
		else
		{
			log.warn(new StringBuffer("condition:").append(c).append(" is invalid," +
					"or others reasons, can't fetch number,default return 0. ").toString());
			log.warn(new StringBuffer("currData status is :").append(status).append(", fetchData sql is :").append(sql).toString());
			return 0.0;
		}
	}
}
