/*
 * Turns rows of one report query into values keyed by index condition. The first getInstance call
 * loads, from the metadata source, a table from report id and column number to data attribute,
 * runs initIndexFreqMappingRptIdMap, and only then builds the single instance. getTermReportData
 * fetches rows for the condition's bank and date and takes each row carrying a label string as an
 * index. It pairs each index with the unlabeled rows of the same row number, naming each value by
 * that label and the column's data attribute.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.RHIndexCondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.result.RHDataDO;
import com.milafen.crms.publicdata.result.RHJrtjAttriDO;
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

import org.apache.log4j.Logger;
import org.springframework.jdbc.object.MappingSqlQuery;

public class RHQuery extends AbstractQuery {
	private final static Logger log =Logger.getLogger(RHQuery.class);
	/**
	 * Single shared instance, created once inside the synchronized getInstance.
	 */
	private static RHQuery rhq = null;
	/**
	 * Static and filled only by the first getInstance call, so it is complete before any instance
	 * exists; values are the data attribute as a string.
	 */
	private static Map clmRptIdMappingDataAttriMap = new HashMap();
	private static final String[] JRTJ_ATTRI_COLUMN = new String[]{"report_id",
		"data_attr","col_num"};
	/**
	 * The db argument is used only on the first call; later calls return the same instance
	 * whatever they pass.
	 */
	public synchronized static RHQuery getInstance(DBConnections db){
		if(rhq==null){
			DataSource metaJdbc = db.getMetaJdbc();
			initClmRptIdMappingDataAttriMap(metaJdbc);
			initIndexFreqMappingRptIdMap(metaJdbc);
			rhq = new RHQuery(db);
		}
		return rhq;
	}
	/**
	 * Keys are report id, "_" and column number, so report "R1" with column 12 ("R1_12") and report
	 * "R11" with column 2 ("R11_2") stay apart.
	 */
	private  static DataSource initClmRptIdMappingDataAttriMap(DataSource metaJdbc){
		List<RHJrtjAttriDO> jrtjClmAtriList = new ArrayList<RHJrtjAttriDO>();
		String sql = "select T.REPORT_ID,T.DATA_ATTR,T.COL_NUM from jrtj_report_clm_info t";
		MappingSqlQuery ms = new  MappingSqlQuery(metaJdbc,sql){
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				RHJrtjAttriDO dox = new RHJrtjAttriDO(rs.getString(JRTJ_ATTRI_COLUMN[0]),rs.getInt(JRTJ_ATTRI_COLUMN[1]),rs.getInt(JRTJ_ATTRI_COLUMN[2]));
				return dox;
			}
			
		};
		ms.compile();
		jrtjClmAtriList = ms.execute();
		RHJrtjAttriDO dox;
		for (Iterator iterator = jrtjClmAtriList.iterator(); iterator.hasNext();) {
			dox = (RHJrtjAttriDO) iterator.next();
			// A later row with the same report id and column overwrites an earlier one.
			clmRptIdMappingDataAttriMap.put(new StringBuffer(String.valueOf(dox.getReportId())).append("_").append(dox.getColNum()).toString(), String.valueOf(dox.getDataAttri()));
		}
		return metaJdbc;
	}
	
	private RHQuery(DBConnections db) {
		super(db);
		
	}

	public boolean isExistCurrDim(ICondition c) {
		return false;
	}

	public double getSingleValueReportData(DataSource jdbc, String sql) {
		return 0d;
	}


	public TermInnerResult getTermReportData(DataSource jdbc, String sql, ICondition c,String crashName) {
		RHIndexCondition rhc = (RHIndexCondition) c;
		DataCacheMananger.getInstance();
		TermInnerResult result = new TermInnerResult();
		// Bank and date are passed, in that order, as the query's arguments.
		List<RHDataDO> dataList = getDataList(jdbc, sql, new Object[]{c.getBank(), c.getDate()});
		Set<RHDataDO> indexDoSet = new HashSet<RHDataDO>();
		RHDataDO dox;
		for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
			dox = (RHDataDO) iterator.next();
			// Rows with a label string become indexes; rows without one are the values matched to
			// them below by row number.
			if(dox.getPvStr()!=null){
				indexDoSet.add(dox);
			}
		}
		for (Iterator iterator = indexDoSet.iterator(); iterator.hasNext();) {
			RHDataDO indexdo = (RHDataDO) iterator.next();
			RHDataDO dox2;
			for (Iterator iter2 = dataList.iterator(); iter2.hasNext();) {
				dox2 = (RHDataDO) iter2.next();
				// Example: a labeled row 5 and unlabeled rows 5 in columns 3 and 4 give two
				// entries, each keyed by the label and the data attribute found for its column.
				if(dox2.getPvStr()==null&&indexdo.getRowNum()==dox2.getRowNum()) {
					//需要根据indexdo去获取一个新的key.........................
					String reportId = getReportId(rhc.getIndex(),rhc.getPeriodFreq());
					// A report id and column not in the table give a null data attribute, which
					// still goes into the key.
					String dataAttri = (String) clmRptIdMappingDataAttriMap.get(new StringBuffer(String.valueOf(reportId)).append("_").append(dox2.getColNum()).toString());
					result.put(new RHIndexCondition(indexdo.getPvStr(),dataAttri,c.getDate(),c.getBank(),rhc.getPeriodFreq()),new Double(dox2.getPv()));
				}
			}
			
		}
		return result;
	}

	
	
	

}
