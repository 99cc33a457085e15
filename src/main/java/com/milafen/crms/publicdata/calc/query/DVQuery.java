/*
 * Singleton query for two-dimension report data. Each result row carries a dimension value in its
 * first column and analysis values after it. getTermReportData pairs those values by position with
 * the report's 'V' columns from column_meta and keys them by DVCondition in a TermInnerResult.
 * Per-report analysis columns and the dimension column are cached in static maps behind
 * synchronized methods. getInstance builds the instance once and ignores the db argument on later
 * calls.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.condition.DVCondition;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.result.DVDataDO;
import com.milafen.crms.publicdata.result.TermInnerResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.MappingSqlQuery;

/***
 *功能:查询两个维度的数据,返回结果为:第一个维度为rowkey的统计数据
 */
public class DVQuery extends AbstractQuery {

	private static DVQuery dvq;
	
	//缓存分析列信息
	private static Map anacolMap = new HashMap();
	
	//table: dimcol
	private static Map dimColMap = new HashMap();
	
	private DVQuery(DBConnections db){
		super(db);
	}
	
	public  static synchronized DVQuery getInstance(DBConnections db){
		if(dvq == null){
			dvq = new DVQuery(db);
		}
		return dvq;
	}

	/**
	 * The list holds one row map per column_id in column_order; an empty list is cached as well,
	 * so a report with no 'V' columns is not queried again.
	 */
	public synchronized List getAnaColList(String reportId) {
		if(anacolMap.containsKey(reportId)){
			return (List) anacolMap.get(reportId);
		}else{
			List list = db.getMetaJdbcTemplate().queryForList(new StringBuffer("select column_id from column_meta where ")
																		.append("report_id=?")
																		.append(" and column_class='V' order by column_order ")
																		.toString(), new Object[]{reportId});
			anacolMap.put(reportId, list);
			return list;
		}
	}

	/**
	 * queryForMap throws unless the report has exactly one non-base 'D' column, and nothing is
	 * cached when it throws.
	 */
	public synchronized String getDimCol(String reportId) {
		if(dimColMap.containsKey(reportId)){
			return (String) dimColMap.get(reportId);
		}else{
			Map map = db.getMetaJdbcTemplate().queryForMap(new StringBuffer("select column_id from column_meta where")
																.append(" report_id=?")
																.append(" and column_class='D'")
																.append(" and is_base_dim='N'")
																.toString(), new Object[]{reportId});
			String dim = (String) map.get("column_id");
			dimColMap.put(reportId, dim);
			return dim;
		}
	}

	public double getSingleValueReportData(DataSource jdbc,String sql) {
		return 0;
	}

	public TermInnerResult getTermReportData(DataSource jdbc,String sql, ICondition c, String crashName) {
		TermInnerResult rst = new TermInnerResult();
		
		DVCondition dvc = (DVCondition)c;
		
		// The currency is bound third only when the report id is in rptCurrList, so the SQL must
		// have matching placeholders in the order bank, date, then currency.
		List l = getDataList(jdbc, sql, isExistCurrDim(c) ? new Object[]{c.getBank(), c.getDate(), getCurrId(c)} : new Object[]{c.getBank(), c.getDate()});
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			DVDataDO dox = (DVDataDO) iterator.next();
			List anaVL = dox.getAnaColList();
			List anaNL = getAnaColList(dvc.getReportId());
			// Value i of the row goes with analysis column i; a row ("X", [5.0, 0.0]) with columns
			// A and B yields entries for (X, A) with 5.0 and (X, B) with 0.0. The row needs at
			// least as many values as there are 'V' columns.
			for (int i = 0 ; i < anaNL.size() ; i ++) {
				String anaName = ((String[]) ((Map) anaNL.get(i)).values().toArray(new String[]{""}))[0];
				rst.put(new DVCondition(dvc.getReportId(),dox.getDim(),anaName,c.getDate(),c.getBank(),dvc.getCurr()), (Double) anaVL.get(i));
			}
			
		}
		
		return rst;
	}
	
	protected List getDataList(DataSource jdbc,String sql,Object... args){
		
		MappingSqlQuery ms = new MappingSqlQuery(jdbc, sql){
			
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				List anaL = new ArrayList();
				int columnCount = rs.getMetaData().getColumnCount();
				// 第一列为维度,其余为分析列
				for (int i = 2 ; i <= columnCount ; i ++) {
					// A String value is stored as 0, and a SQL NULL also becomes 0 through
					// getDouble.
					if(rs.getObject(i) instanceof String){
						anaL.add(new Double(0));
					}else {
						anaL.add(new Double(rs.getDouble(i)));
					}
				}
				return new DVDataDO(rs.getString(1),anaL);
			}
		}; 
		for (int i = 0; i < args.length; i++) ms.declareParameter(new SqlParameter(Types.VARCHAR));
		ms.compile();
		return ms.execute(args);
	}

	public boolean isExistCurrDim(ICondition c) {
		return rptCurrList.contains(((DVCondition)c).getReportId());
	}
	
	protected String getCurrId(ICondition c){
		return ((DVCondition)c).getCurr();
	}

	
}
