/*
 * Builds ReportDataDisposal on its own H2 databases and sends twelve currency-split index
 * conditions as one batch on six runner threads. Each condition must come back without error and
 * with its own currency's value.
 */
package com.milafen.crms.publicdata.calc;

import static com.milafen.crms.publicdata.calc.ReportDataFixture.D;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.result.BatchResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The first use of currency-split indexes is a batch on runner threads; its own JVM, so that the
 * runners are the ones that build the query.
 */
public class ReportDataDisposalFirstBatchTest {

	@Test
	public void runnersWaitForTheQueryBeingBuilt() {
		ReportDataDisposal dd = ReportDataDisposal.getDataDisposalInstance(ReportDataFixture.metaDb("rvFirstMeta"),
				ReportDataFixture.db("rvFirstWork", false, ReportDataFixture.workSqls()),
				ReportDataFixture.db("rvFirstReport", false, ReportDataFixture.reportSqls()));
		// X1 for bank B1 is read from the finished report data: 5.5.
		assertEquals(5.5, dd.iv("X1", D, "B1", "CNY"), 0);
		List cs = new ArrayList();
		for (int i = 0; i < 12; i++)
			cs.add(new RHIndexConditionX("I2", String.valueOf(1 + i / 2), D, "B1", "M", i % 2 == 0 ? "CNY" : "USD"));
		// Six runner threads for the twelve conditions.
		BatchResult r = dd.getValue(cs, 6);
		for (int i = 0; i < cs.size(); i++) {
			ICondition c = (ICondition) cs.get(i);
			assertFalse(c.toString(), r.get(c).isErrorOccur());
			assertEquals(c.toString(), i == 0 ? 30 : i == 1 ? 40 : 0, r.get(c).getValue(), 0);
		}
	}
}
