/*
 * Contract the calculation code uses for any report query: fetch term data into a TermInnerResult,
 * resolve a crashed table, read and classify report status, and test for a currency dimension.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.result.TermInnerResult;

import javax.sql.DataSource;

public interface IQuery {
	public TermInnerResult getTermReportData(DataSource jdbc,String sql,ICondition c,String crashTable);
	
	public String getCrashTable(String reportId,String date);
	
	public String getStatus(String rptId,String date,String bank);
	
	public boolean isExistCurrDim(ICondition c);

	public String getStatus(String rptId, String date, String bank, String curr);
	
	public boolean isEndStatus(String status);
	
	public boolean isUninitStatus(String status);
}
