/*
 * Singleton query for index-value data. The first getInstance reads the index_lib rows outside
 * system 'JRTJ' into a static index-to-report map, stores that map in DataCacheMananger, and then
 * builds the instance. isExistCurrDim uses the map to find an index's report and checks it against
 * rptCurrList. getTermReportData runs the supplied SQL, whose rows give index_id and iv, and keys
 * each value by an IVIndexCondition for the request's date, bank and currency.
 */
package com.milafen.crms.publicdata.calc.query;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.cache.MetaDataCacheKey;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.result.IVDataDO;
import com.milafen.crms.publicdata.result.IVIndexMappingReportId;
import com.milafen.crms.publicdata.result.TermInnerResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.MappingSqlQuery;

public class IVQuery extends AbstractQuery {
	private static IVQuery ivq;
	
	private IVQuery(DBConnections db){
		super(db);
	}
	
	private static final String[] RPTINDEX_COLUMN = {"report_id","index_id"};
	private static List getReportMappingIndexList(DataSource jdbc,String sql){
		MappingSqlQuery ms = new MappingSqlQuery(jdbc, sql){
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new IVIndexMappingReportId(rs.getString(RPTINDEX_COLUMN[0]),rs.getString(RPTINDEX_COLUMN[1]));
			}
		};
		ms.compile();
		return ms.execute();
	}
	
	
	/**
	 * A repeated index keeps the report id of the last row read.
	 */
	private static Map indexRptIdMap = new HashMap();
	
	public static synchronized IVQuery getInstance(DBConnections db){
		if(ivq == null){
			String mapSql = "select report_id ,index_id from index_lib where system_id!='JRTJ'";
			List list = getReportMappingIndexList(db.getMetaJdbc(), mapSql);
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				IVIndexMappingReportId dox = (IVIndexMappingReportId) iterator.next();
				indexRptIdMap.put(dox.getIndex(), dox.getReportId());
			}
			DataCacheMananger.getInstance().put(new MetaDataCacheKey("indexMappingReportId"), indexRptIdMap);
			ivq = new IVQuery(db);
		}
		return ivq;
	}
	
	public double getSingleValueReportData(DataSource jdbc,String sql) {
		return 0;
	}

	public TermInnerResult getTermReportData(DataSource jdbc,String sql, ICondition c, String crashName) {
		TermInnerResult rst = new TermInnerResult();
		
		IVIndexCondition ivc = (IVIndexCondition)c;
		
		// Bank and date are always bound; the currency is added third only when the index's report
		// has a currency dimension.
		List l = getDataList(jdbc, sql, isExistCurrDim(c) ? new Object[]{c.getBank(), c.getDate(), ivc.getCurr()} : new Object[]{c.getBank(), c.getDate()});
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			IVDataDO dox = (IVDataDO) iterator.next();
			rst.put(new IVIndexCondition(dox.getIndex(),c.getDate(),c.getBank(),ivc.getCurr()), new Double(dox.getIv()));
		}
		
		return rst;
	}
	
	protected List getDataList(DataSource jdbc,String sql,Object... args){
		MappingSqlQuery ms = new MappingSqlQuery(jdbc, sql){
			
			protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				// TERMDATA_COLUMN here resolves to IVQuery's own field, which hides the one in
				// AbstractQuery, so the columns read are index_id and iv.
				return new IVDataDO(rs.getString(TERMDATA_COLUMN[0]),rs.getDouble(TERMDATA_COLUMN[1]));
			}
		}; 
		for (int i = 0; i < args.length; i++) ms.declareParameter(new SqlParameter(Types.VARCHAR));
		ms.compile();
		return ms.execute(args);
	}
	
	public String getReportId(String index) {
		return (String) indexRptIdMap.get(index);
	}
	
	
	static final String[] TERMDATA_COLUMN ={"index_id","iv"};
	/**
	 * Reads the map through the singleton, so getInstance must already have run; an index absent
	 * from the map gives a null report id, which matches only if rptCurrList holds null.
	 */
	public boolean isExistCurrDim(ICondition c) {
		IVIndexCondition ivc = ((IVIndexCondition)c);
		String reportId = ivq.getReportId(ivc.getIndex());
		return rptCurrList.contains(reportId);
	}

	
}
