/*
 * Shared base for the report-data queries. It keeps the DBConnections and its lookup data in
 * static fields, so every subclass instance reads and overwrites the same state. The constructor
 * loads the report ids that isExistCurrDim checks, or takes them from DataCacheMananger.
 * getCrashTable finds and caches a report's crashed table name for a date, and getStatus reads
 * report_status_info1. getDataList runs parameterised SQL through a Spring MappingSqlQuery, and
 * subclasses override it to map their own row shapes.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.cache.MetaDataCacheKey;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.result.RHDataDO;
import com.milafen.crms.publicdata.result.RHFreqIndexDO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.MappingSqlQuery;

public abstract class AbstractQuery implements IQuery {
	
	private static final Logger log = Logger.getLogger(AbstractQuery.class);
	
	/**
	 * Static, so the db passed to the most recently constructed subclass replaces the one every
	 * other instance uses.
	 */
	protected static DBConnections db;
	protected static List rptCurrList;
	
	//查询期限指标数据
	private static final String[] FREQ_INDEX_MAPPING_COLUMN = new String[]{"index_id","period_freq","report_id"};
	/**
	 * Keyed by index id followed directly by period frequency; it stays empty until
	 * initIndexFreqMappingRptIdMap fills it.
	 */
	private static Map indexFreqMappingRptIdMap = new HashMap();
	protected AbstractQuery(DBConnections db){
		this.db = db;
		// The report-id list is read from column_meta only when the cache has no entry under this
		// key; later constructions reuse the cached list object.
		MetaDataCacheKey metaDataCacheKey = new MetaDataCacheKey("reportIdMappingCurr");
		List cachedRptCurrList = (List) DataCacheMananger.getInstance().get(metaDataCacheKey);
		if(cachedRptCurrList == null){
			rptCurrList = new ArrayList<String>();
			List tempRptCurrList = db.getMetaJdbcTemplate().queryForList("select report_id from column_meta where column_id='Dcurr_id'");
			for (Iterator iterator = tempRptCurrList.iterator(); iterator.hasNext();) {
				Map m = (Map) iterator.next();
				// Each row map holds only the report_id column, so its first value is the report
				// id.
				rptCurrList.add(m.values().toArray(new String[]{""})[0]);
			}
			DataCacheMananger.getInstance().put(metaDataCacheKey, rptCurrList);
		}else{
			rptCurrList = cachedRptCurrList;
		}
	}

	public String getCrashTable(String reportId,String date){
		// The cache key is the report id and date joined with no separator; only a non-null cached
		// value returns early.
		MetaDataCacheKey metaDataCacheKey = new MetaDataCacheKey(reportId+date);
		String cachedCrashTable = (String) DataCacheMananger.getInstance().get(metaDataCacheKey);
		if(cachedCrashTable != null){
			return cachedCrashTable;
		}
		// If getting the connection or its metadata fails, dbtype stays empty and the SQL falls
		// through to the plain comparison branch.
		String dbtype = "";
		Connection conn = null;
		try {
			conn = db.getMetaJdbc().getConnection();
			dbtype = conn.getMetaData().getDatabaseProductName();
		} catch (SQLException e) {
			log.error(new StringBuffer("SQL Connection  Failed .").append(e.getMessage()).toString());
		}finally{
			try {
				if(conn != null) conn.close();
			} catch (SQLException e) {
				log.error(new StringBuffer("SQL Connection close Failed .").append(e.getMessage()).toString());
			}
		}
		String sql = new StringBuffer(" select crashed_report_name from report_crash where report_id=?")
							.toString();
		// Oracle and Informix convert the date string with to_Date in their own format syntax; any
		// other product compares the bound string directly against the date columns.
		if (dbtype.equals("Oracle")) {
			sql = sql.concat(new StringBuffer(" and start_date <= to_Date(?,'YYYY-MM-DD')")
						.append(" and end_date >= to_Date(?,'YYYY-MM-DD')")
						.toString());
		} else if (dbtype.matches(".*Informix.*")) {
			sql = sql.concat(new StringBuffer(" and start_date <= to_Date(?,'%Y-%m-%d')")
						.append(" and end_date >= to_Date(?,'%Y-%m-%d')")
						.toString());
        } else {
            sql = sql.concat(new StringBuffer(" and start_date <= ?")
            			.append(" and end_date >= ?")
            			.toString());
        }
		Map crashRow =null;
		try {
			// The date is bound twice, once for each bound of the range; queryForMap throws unless
			// exactly one report_crash row covers the date, and that exception is logged and
			// rethrown to the caller.
			crashRow = db.getMetaJdbcTemplate().queryForMap(sql, new Object[]{reportId, date, date});
		} catch (DataAccessException e) {
			log.error(new StringBuffer("Query Report's crashTable Name Failed. sql: ")
						.append(sql)
						.toString());
			throw e;
		}
		// A failed query is thrown above, so crashRow holds the one row here.
		String crashTable = (String) crashRow.get("crashed_report_name");
		// Cached so that the next call for the same report and date skips both the metadata lookup
		// and the query.
		DataCacheMananger.getInstance().put(metaDataCacheKey, crashTable);
		return crashTable;
	}
	
	
	/**
	 * 只适用row_id base_dim1 base_dim2的情况
	 */
	public String getStatus(String rptId, String date, String bank) {
		// Placeholders bind in the order rptId, bank, date, so base_dim1 is matched against the
		// bank and base_dim2 against the date.
		String statusSql = new StringBuffer("select status_id from report_status_info1 where ")
								.append("report_id=?")
								.append(" and base_dim1=?")
								.append(" and base_dim2=?").toString();
		return queryStatus(statusSql, new Object[]{rptId, bank, date});
	}
	
	/**
	 * Returns an empty string when no single row matches, because zero or several rows make
	 * queryForMap throw a DataAccessException that is caught here; a matching row whose status_id
	 * is null returns null, which isUninitStatus also treats as blank.
	 */
	private String queryStatus(String statusSql, Object[] args) {
		String status = null;
		Map statusM = null;
		try {
			statusM = db.getMetaJdbcTemplate().queryForMap(statusSql, args);
		} catch (DataAccessException e) {
			log.warn(new StringBuffer("Query Report Status Failed: NO status. sql:")
						.append(statusSql)
						.toString());
			status = "";
		}
		
		if(statusM != null){
			status = (String) statusM.get("status_id");
		}else {
			status ="";
		}
		return status;
	}
	/**
	 * 带币种维的情况
	 */
	public String getStatus(String rptId, String date, String bank, String curr) {
		String statusSql = new StringBuffer("select status_id from report_status_info1 where ")
								.append("report_id=?")
								.append(" and base_dim1=?")
								.append(" and base_dim2=?")
								.append(" and base_dim3=?")
								.toString();
		// Binds base_dim1 to the bank, base_dim2 to the currency and base_dim3 to the date.
		return queryStatus(statusSql, new Object[]{rptId, bank, curr, date});
	}
	public boolean isEndStatus(String status) {
		// The comparison ignores case, so "END" or "End" also counts as the end status.
		return status.equalsIgnoreCase("end");
	}
	public boolean isUninitStatus(String status){
		return StringUtils.isBlank(status);
	}
	
	/**
	 * Builds the key as index followed by periodFreq, so index "123" with frequency "M" reads key
	 * "123M"; returns null when the pair is absent or the map has not been filled.
	 */
	public String getReportId(String index,String periodFreq){
		return (String) indexFreqMappingRptIdMap.get(new StringBuffer().append(index).append(periodFreq).toString());
	}
	/**
	 * Fills the shared map from index_lib rows of system 'JRTJ' joined to report_meta and
	 * jrtj_freq_verify_relation; existing entries are not cleared, and a repeated
	 * index-and-frequency key keeps the report id of the last row.
	 */
	protected static void initIndexFreqMappingRptIdMap(DataSource metaJdbc){
		List indexFreqMappingRptIdList = new ArrayList();
		String sql = new StringBuffer("select DISTINCT tt.index_id ,a.period_freq ,a.report_id from index_lib tt ")
				.append("inner join report_meta a on tt.report_id = a.report_id ")
				.append(" inner join jrtj_freq_verify_relation b ")
				.append(" on  a.period_freq = b.OBJ_freq ")
				.append(" where tt.SYSTEM_ID ='JRTJ' ")
				.toString();
		MappingSqlQuery ms = new MappingSqlQuery(metaJdbc, sql){
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				RHFreqIndexDO dox = new RHFreqIndexDO(rs.getString(FREQ_INDEX_MAPPING_COLUMN[0]),
						rs.getString(FREQ_INDEX_MAPPING_COLUMN[1]),
						rs.getString(FREQ_INDEX_MAPPING_COLUMN[2]));
				return dox;	
			}
		};		
		ms.compile();
		indexFreqMappingRptIdList = ms.execute();
		for (Iterator iterator = indexFreqMappingRptIdList.iterator(); iterator.hasNext();) {
			RHFreqIndexDO dox = (RHFreqIndexDO) iterator.next();
			// String.valueOf turns a null index into the text "null" rather than failing.
			indexFreqMappingRptIdMap.put(new StringBuffer(String.valueOf(dox.getIndex())).append(dox.getFreq()).toString(),dox.getReportId() );
		}
	}
	
	//抽取出来以便子类调用
	static final String[] TERMDATA_COLUMN = {"row_num","col_num","pv","pv_str"};
	/**
	 * Maps each row to row number, column number, numeric value and string value; args are bound
	 * to the SQL's placeholders in order.
	 */
	protected List getDataList(DataSource jdbc,String sql,Object... args){
		MappingSqlQuery ms = new MappingSqlQuery(jdbc, sql){
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				RHDataDO dox = new RHDataDO();
				dox.setRowNum(rs.getInt(TERMDATA_COLUMN[0]));
				dox.setColNum(rs.getInt(TERMDATA_COLUMN[1]));
				// getDouble gives 0 for a SQL NULL while getString gives null, so pv and pvStr can
				// differ on the same null cell.
				dox.setPv(rs.getDouble(TERMDATA_COLUMN[2]));
				dox.setPvStr(rs.getString(TERMDATA_COLUMN[3]));
				return dox;
			}
		};
		// Declares one VARCHAR parameter per argument, so args must match the SQL's placeholders
		// in both count and order; the declarations must come before compile, because a compiled
		// Spring query rejects new parameters.
		for (int i = 0; i < args.length; i++) ms.declareParameter(new SqlParameter(Types.VARCHAR));
		ms.compile();
		List list =ms.execute(args);	
		return list;
	}
}
