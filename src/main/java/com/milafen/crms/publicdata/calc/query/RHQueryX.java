/*
 * Turns rows of one report query into values keyed by index condition and currency. The first
 * getInstance call loads a table from report id, column number and currency to data attribute,
 * runs initIndexFreqMappingRptIdMap, then builds the single instance. getTermReportData fetches
 * rows for the condition's bank and date and takes rows with a label string as indexes. It pairs
 * each index with the unlabeled rows of the same row number, looking the column's data attribute
 * up under the condition's currency.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.result.RHDataDO;
import com.milafen.crms.publicdata.result.RHJrtjAttriDOX;
import com.milafen.crms.publicdata.result.TermInnerResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.object.MappingSqlQuery;

public class RHQueryX extends AbstractQuery {
	/**
	 * Single shared instance; the db passed on later getInstance calls is ignored.
	 */
	private static RHQueryX rhq = null;
	private RHQueryX(DBConnections db) {
		super(db);
	}
	/**
	 * Synchronized, as in RHQuery, so that no runner thread uses the instance before its maps are
	 * filled.
	 */
	public synchronized static RHQueryX getInstance(DBConnections db){
		if(rhq==null){
			DataSource metaJdbc = db.getMetaJdbc();
			initClmRptIdMappingDataAttriMap(metaJdbc);
			initIndexFreqMappingRptIdMap(metaJdbc);
			rhq = new RHQueryX(db);
		}
		return rhq;
	}
	
	/**
	 * Column labels read in mapRow, in the order report id, data attribute, column number,
	 * currency.
	 */
	private final static String[] JRTJ_ATTRI_COLUMN = new String[]{"report_id",
		"data_attr","col_num","curr_id"};
	/**
	 * Filled only by the first getInstance call, before the instance is built; a later row with
	 * the same report, column and currency overwrites an earlier one.
	 */
	private static Map clmRptIdMappingDataAttriMap = new HashMap();
	private static void initClmRptIdMappingDataAttriMap(DataSource metaJdbc){
		List<RHJrtjAttriDOX> jrtjClmAtriList = new ArrayList<RHJrtjAttriDOX>();
		String sql = "select T.REPORT_ID,T.DATA_ATTR,T.COL_NUM ,t.curr_id from jrtj_report_clm_info t";
		MappingSqlQuery ms = new  MappingSqlQuery(metaJdbc,sql){
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Data attribute and column number are read as ints, so a SQL NULL in either
				// becomes 0 under JDBC.
				RHJrtjAttriDOX dox = new RHJrtjAttriDOX(rs.getString(JRTJ_ATTRI_COLUMN[0]),rs.getInt(JRTJ_ATTRI_COLUMN[1]),rs.getInt(JRTJ_ATTRI_COLUMN[2]),rs.getString(JRTJ_ATTRI_COLUMN[3]));
				return dox;
			}
			
		};
		ms.compile();
		jrtjClmAtriList = ms.execute();
		RHJrtjAttriDOX dox;
		for (Iterator iterator = jrtjClmAtriList.iterator(); iterator.hasNext();) {
			dox = (RHJrtjAttriDOX) iterator.next();
			// Key is report id, column number and currency joined by "_", e.g. "R1", 3 and "CNY"
			// give "R1_3_CNY".
			clmRptIdMappingDataAttriMap.put(new StringBuffer(String.valueOf(dox.getReportId())).append("_").append(dox.getColNum()).append("_").append(dox.getRhCurr()).toString(), String.valueOf(dox.getDataAttri()));
		}
	}
	
	

	public TermInnerResult getTermReportData(DataSource jdbc, String sql, ICondition c,String crashName) {
		// Any other condition type fails here with ClassCastException.
		RHIndexConditionX rhc = (RHIndexConditionX) c;
		DataCacheMananger.getInstance();
		TermInnerResult result = new TermInnerResult();
		List<RHDataDO> dataList = getDataList(jdbc, sql, new Object[]{c.getBank(), c.getDate()});
		Set<RHDataDO> indexDoSet = new HashSet<RHDataDO>();
		RHDataDO dox;
		for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
			dox = (RHDataDO) iterator.next();
			// A HashSet drops rows equal under RHDataDO's equals, and its iteration order is not
			// the row order.
			if(dox.getPvStr()!=null){
				indexDoSet.add(dox);
			}
		}
		for (Iterator iterator = indexDoSet.iterator(); iterator.hasNext();) {
			RHDataDO indexdo = (RHDataDO) iterator.next();
			RHDataDO dox2;
			for (Iterator iter2 = dataList.iterator(); iter2.hasNext();) {
				dox2 = (RHDataDO) iter2.next();
				if(dox2.getPvStr()==null&&indexdo.getRowNum()==dox2.getRowNum()) {
					//需要根据indexdo去获取一个新的key.........................
					String reportId = getReportId(rhc.getIndex(),rhc.getPeriodFreq());
					
					// The currency comes from the condition, not from the row, so every value
					// found uses the same currency; a column with no entry for it gets a null data
					// attribute.
					String dataAttri = (String) clmRptIdMappingDataAttriMap.get(new StringBuffer(String.valueOf(reportId)).append("_").append(dox2.getColNum()).append("_").append(rhc.getRhCurr()).toString());
					// Example: label "A" on row 2 and an unlabeled value in column 4 of row 2 give
					// one entry keyed by "A", the attribute stored under reportId_4_currency, and
					// the condition's date, bank, frequency and currency.
					result.put(new RHIndexConditionX(indexdo.getPvStr(),dataAttri,c.getDate(),c.getBank(),rhc.getPeriodFreq(),rhc.getRhCurr()),new Double(dox2.getPv()));
				}
			}
			
		}
		return result;
	}
	public boolean isExistCurrDim(ICondition c) {
		return false;
	}

	
}
