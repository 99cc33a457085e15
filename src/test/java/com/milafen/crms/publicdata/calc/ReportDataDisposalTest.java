/*
 * Reads report values through ReportDataDisposal built on three H2 databases from
 * ReportDataFixture: metadata, work and report. The tests cover zb by column attribute and
 * currency, iv with and without a currency dimension, dv detail values, formula calc, RHQueryX per
 * currency and missing crash tables and statuses. They also cover the cache size, unfinished
 * reports read from the work database, and batches on runner threads that must equal one-by-one
 * results.
 */
package com.milafen.crms.publicdata.calc;

import static com.milafen.crms.publicdata.calc.ReportDataFixture.D;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.cache.MetaDataCacheKey;
import com.milafen.crms.publicdata.calc.query.IVQuery;
import com.milafen.crms.publicdata.condition.DVCondition;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.result.BatchResult;
import com.milafen.crms.publicdata.result.ResultDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.EmptyResultDataAccessException;

/**
 * Values through the instance with metadata, work and report DataSources.
 */
public class ReportDataDisposalTest {
	private static DataSource meta;
	private static DataSource work;
	private static DataSource report;
	private static ReportDataDisposal dd;

	@BeforeClass
	public static void setUp() {
		meta = ReportDataFixture.metaDb("rvMeta");
		report = ReportDataFixture.db("rvReport", false, ReportDataFixture.reportSqls());
		work = ReportDataFixture.db("rvWork", false, ReportDataFixture.workSqls());
		// Static state keeps the first DataSources in this JVM, so every test here reads through
		// these three.
		dd = ReportDataDisposal.getDataDisposalInstance(meta, work, report);
	}

	@Test
	public void zbReadsTheIndexRowByColumnAttribute() {
		// I1 belongs to R1, where attribute 2 is column 3 with 20 for B1. The 999 in the same
		// column belongs to bank B9 and is not read.
		assertEquals(20, dd.zb("I1", "2", D, "B1", "M"), 0);
	}

	@Test
	public void zbWithCurrencyReadsTheCurrencyColumn() {
		// I2's attribute 1 is split by currency: column 2 holds CNY with 30 and column 3 holds USD
		// with 40.
		assertEquals(40, dd.zb("I2", "1", D, "B1", "M", "USD"), 0);
	}

	@Test
	public void ivReadsOnlyTheBankAndTheCurrencyWhenTheReportHasOne() {
		// R3 has no currency dimension, so B1's X1 is 5.5. R4 has Dcurr_id, so USD picks 8 rather
		// than the CNY row's 7.
		assertEquals(5.5, dd.iv("X1", D, "B1", "CNY"), 0);
		assertEquals(8, dd.iv("X2", D, "B1", "USD"), 0);
	}

	@Test
	public void dvPairsAnalysisColumnsByOrder() {
		// Row A's V_AMT is 100 and row B's V_CNT is 4 in C_R5. column_meta gives V_AMT order 2 and
		// V_CNT order 3.
		assertEquals(100, dd.dv("R5", "A", "V_AMT", D, "B1", null), 0);
		assertEquals(4, dd.dv("R5", "B", "V_CNT", D, "B1", null), 0);
	}

	@Test
	public void calcAddsTwoFormulaFunctions() throws Exception {
		ReportDataFormulaCalcDisposal fd = ReportDataFormulaCalcDisposal.getDataDisposalInstance(meta, work, report);
		// 10 from I1 attribute 1 plus 5.5 from X1 gives 15.5.
		assertEquals(15.5, fd.calc("zb(\"I1\", \"1\", \"" + D + "\", \"B1\", \"M\") + iv(\"X1\", \"" + D + "\", \"B1\", \"CNY\")"), 0);
	}

	@Test
	public void columnAttributesOfReportsWhoseIdsAndNumbersJoinAlikeStayApart() {
		// Report R's column 12 joins to the same text as R1's column 2, both R12, and its column
		// 22 joins like R2's column 2. Yet attribute 1 still gives 10 and 30.
		assertEquals(10, dd.zb("I1", "1", D, "B1", "M"), 0);
		assertEquals(30, dd.zb("I2", "1", D, "B1", "M", "CNY"), 0);
	}

	@Test
	public void rhQueryXOfCalcKeepsEachCurrencyOfACrashTable() {
		DBConnections db = DBConnections.getInstance(meta, work, report);
		RHQueryX q = RHQueryX.getInstance(db);
		ICondition cny = new RHIndexConditionX("I2", "1", D, "B1", "M", "CNY");
		ICondition usd = new RHIndexConditionX("I2", "1", D, "B1", "M", "USD");
		// The fetch SQL is built from the CNY condition.
		String sql = new RHDataDisposalX(db).getFetchDataSql(cny, "C_R2");
		// Reading it for the CNY condition gives a value keyed by that condition.
		assertTrue(q.getTermReportData(report, sql, cny, "C_R2").containsKey(cny));
		// The same SQL read for the USD condition gives 40, so the crash table's other currency
		// column is kept too.
		assertEquals(40, q.getTermReportData(report, sql, usd, "C_R2").get(usd), 0);
	}

	@Test(expected = EmptyResultDataAccessException.class)
	public void reportWithoutCrashTableGivesTheQueryFailure() {
		// R9 has no report_crash row, so the lookup throws EmptyResultDataAccessException.
		IVQuery.getInstance(DBConnections.getInstance(meta, work, report)).getCrashTable("R9", D);
	}

	@Test(expected = RuntimeException.class)
	public void batchWithoutRunnersFails() {
		List cs = new ArrayList();
		// Eleven conditions. With zero runner threads getValue has to throw a RuntimeException.
		for (int i = 0; i < 11; i++)
			cs.add(new IVIndexCondition("X1", D, "B1", "CNY"));
		dd.getValue(cs, 0);
	}

	@Test
	public void reportWithoutStatusGivesZeroAloneAndNaNWithMemoInABatch() {
		// R1 has no report_status_info1 row for bank B2.
		ICondition c = new RHIndexCondition("I1", "1", D, "B2", "M");
		// On its own the condition gives 0. In a batch it gives NaN, flagged as an error and with
		// a memo.
		assertEquals(0, dd.getValue(c), 0);
		ResultDetail r = dd.getValue(Arrays.asList(new ICondition[] { c })).get(c);
		assertTrue(Double.isNaN(r.getValue()));
		assertTrue(r.isErrorOccur());
		assertNotNull(r.getValueMemo());
	}

	@Test
	public void setCacheSizeBoundsTheCache() {
		DataCacheMananger cm = DataCacheMananger.getInstance();
		// With size 1, putting b drops a.
		dd.setCacheSize(1);
		try {
			cm.put(new MetaDataCacheKey("a"), "1");
			cm.put(new MetaDataCacheKey("b"), "2");
			assertFalse(cm.containsKey(new MetaDataCacheKey("a")));
		} finally {
			// Put back to 100 so the other tests keep their cached entries.
			dd.setCacheSize(100);
		}
	}

	@Test
	public void unfinishedReportIsReadFromWorkDataSource() {
		// B3's X1 report is submit, not end, so the 9 from the work database is returned instead
		// of the 99 in the report database.
		assertEquals(9, dd.iv("X1", D, "B3", "CNY"), 0);
	}

	@Test
	public void batchOverTenConditionsOnRunnerThreadsEqualsInOrderValues() {
		List cs = new ArrayList(Arrays.asList(new ICondition[] {
				new RHIndexCondition("I1", "1", D, "B1", "M"), new RHIndexCondition("I1", "2", D, "B1", "M"),
				new RHIndexConditionX("I2", "1", D, "B1", "M", "CNY"), new RHIndexConditionX("I2", "1", D, "B1", "M", "USD"),
				new IVIndexCondition("X1", D, "B1", "CNY"), new IVIndexCondition("X1", D, "B3", "CNY"),
				new IVIndexCondition("X2", D, "B1", "USD"), new DVCondition("R5", "A", "V_AMT", D, "B1", null),
				new DVCondition("R5", "A", "V_CNT", D, "B1", null), new DVCondition("R5", "B", "V_AMT", D, "B1", null),
				new DVCondition("R5", "B", "V_CNT", D, "B1", null) }));
		// The first ten run in order on the calling thread. All eleven also run on three runner
		// threads.
		BatchResult inOrder = dd.getValue(cs.subList(0, 10));
		BatchResult threaded = dd.getValue(cs, 3);
		for (int i = 0; i < cs.size(); i++) {
			ICondition c = (ICondition) cs.get(i);
			// The eleventh has no in-order result, so it is checked against a single getValue
			// call.
			double expected = i < 10 ? inOrder.get(c).getValue() : dd.getValue(c);
			assertEquals(c.toString(), expected, threaded.get(c).getValue(), 0);
		}
	}
}
