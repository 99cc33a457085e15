/*
 * Loads a map from report-and-column pairs to data attributes, then turns rows fetched for a bank
 * and date into values keyed by index conditions. getInstance fills the static map once, before
 * the single instance is built, and getTermReportData reads that map while pairing label rows with
 * value rows. Term results are kept in the shared DataCacheMananger, so a repeat call for the same
 * date, bank and crashName gets the stored result without a query.
 */
package com.milafen.crms.publicdata.calc;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.cache.RHInfoCacheKey;
import com.milafen.crms.publicdata.calc.query.AbstractQuery;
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

/*************************************************************************
 *
 * 公享信息维类查询
 */
public class RHQuery extends AbstractQuery {
	private static final Logger log = Logger.getLogger(RHQuery.class);

	private static RHQuery rhq = null;
	private static Map clmRptIdMappingDataAttriMap = new HashMap();

	/**
	 * Synchronized lazy singleton: only the first call reads the metadata source and builds the
	 * instance, and later calls ignore db. The maps are loaded before construction, so they are
	 * filled before any lookup.
	 */
	public synchronized static RHQuery getInstance(DBConnections db) {
		if (rhq == null) {
			DataSource metaJdbc = db.getMetaJdbc();
			initClmRptIdMappingDataAttriMap(metaJdbc);
			initIndexFreqMappingRptIdMap(metaJdbc);
			rhq = new RHQuery(db);
		}

		return rhq;
	}

	/**
	 * Reads every row of the column-info table and stores its data attribute as a string under
	 * reportId_colNum; for report R1 and column 3 the key is "R1_3". A repeated pair overwrites
	 * the earlier entry.
	 */
	private static DataSource initClmRptIdMappingDataAttriMap(
			DataSource metaJdbc) {
		List jrtjClmAtriList = new ArrayList();
		String sql = "select T.REPORT_ID,T.DATA_ATTR,T.COL_NUM from jrtj_report_clm_info t";
		MappingSqlQuery ms = new MappingSqlQuery(metaJdbc, sql) {
			protected Object mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				RHJrtjAttriDO attri = new RHJrtjAttriDO(rs
						.getString(JRTJ_ATTRI_COLUMN[0]), rs
						.getInt(JRTJ_ATTRI_COLUMN[1]), rs
						.getInt(JRTJ_ATTRI_COLUMN[2]));
				return attri;
			}
		};
		ms.compile();

		jrtjClmAtriList = ms.execute();
		for (Iterator iterator = jrtjClmAtriList.iterator(); iterator.hasNext();) {
			RHJrtjAttriDO attri = (RHJrtjAttriDO) iterator.next();
			clmRptIdMappingDataAttriMap.put(new StringBuffer().append(
					attri.getReportId()).append("_").append(attri.getColNum()).toString(),
					String.valueOf(attri.getDataAttri()));
		}
		return metaJdbc;
	}

	/**
	 * Column labels read by position in mapRow: the report id as a string, then the data attribute
	 * and the column number as ints.
	 */
	private static final String[] JRTJ_ATTRI_COLUMN = { "report_id",
			"data_attr", "col_num" };

	private RHQuery(DBConnections db) {
		super(db);
	}

	// 获取公共信息本期的累积数据
	public TermInnerResult getTermReportData(DataSource jdbc, String sql,
			ICondition c, String crashName) {
		RHIndexCondition rhc = (RHIndexCondition) c;
		DataCacheMananger dcm = DataCacheMananger.getInstance();
		TermInnerResult result = new TermInnerResult();
		RHInfoCacheKey termDataCacheKey = new RHInfoCacheKey("cacheTypeData", c
				.getDate(), c.getBank(), crashName);
		TermInnerResult cached = (TermInnerResult) dcm.get(termDataCacheKey);
		if (cached == null) {
			// The SQL must take two parameters, bank first and date second.
			List dataList = getDataList(jdbc, sql, new Object[] { c.getBank(), c.getDate() });
			// Rows with a non-null pvStr become the index labels, and rows with a null pvStr carry
			// the values.
			Set indexDoSet = new HashSet();
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				RHDataDO data = (RHDataDO) iterator.next();
				if (data.getPvStr() != null) {
					indexDoSet.add(data);
				}
			}
			// Each label row is paired with every value row that has the same rowNum, and each
			// pair gives one entry. For example, label "A" on row 5 and value 10.0 in column 2
			// give the condition (A, attribute of reportId_2, date, bank, periodFreq) mapped to
			// 10.0. A column with no map entry gives a null attribute.
			for (Iterator iterator = indexDoSet.iterator(); iterator.hasNext();) {
				RHDataDO indexdo = (RHDataDO) iterator.next();
				for (Iterator iter2 = dataList.iterator(); iter2.hasNext();) {
					RHDataDO data2 = (RHDataDO) iter2.next();
					if (data2.getPvStr() == null
							&& indexdo.getRowNum() == data2.getRowNum()) {
						String reportId = getReportId(rhc.getIndex(), rhc
								.getPeriodFreq());
						String dataAttri = (String) clmRptIdMappingDataAttriMap
								.get(new StringBuffer().append(reportId).append("_").append(
										data2.getColNum()).toString());
						result.put(new RHIndexCondition(indexdo.getPvStr(),
								dataAttri, c.getDate(), c.getBank(), rhc
										.getPeriodFreq()), new Double(data2
								.getPv()));
					}
				}
			}

			// The cache key holds no index, so later conditions with the same date, bank and
			// crashName receive this whole result.
			dcm.put(termDataCacheKey, result);
			return result;
		}

		result = cached;
		return result;

	}

	/**
	 * Returns 0.0 without touching jdbc or sql.
	 */
	public double getSingleValueReportData(DataSource jdbc, String sql) {
		return 0.0D;
	}

	// 此类不作区分当期和累计处理,统一获取累计值
	public boolean isExistCurrDim(ICondition c) {
		return false;
	}
}
