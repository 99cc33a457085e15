/*
 * Builds ReportDataDisposal from metadata and report DataSources only. A finished report is still
 * read, but bank B3, whose X1 report is only submitted, gives 0 on its own and an error with a
 * memo in a batch.
 */
package com.milafen.crms.publicdata.calc;

import static com.milafen.crms.publicdata.calc.ReportDataFixture.D;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.result.ResultDetail;

import java.util.Arrays;

import org.junit.Test;

/**
 * The instance without a work DataSource; its own JVM, since the statics keep the first
 * DataSources.
 */
public class ReportDataDisposalStrictTest {

	@Test
	public void withoutWorkDataSourceOnlyFinishedReportsAreRead() {
		ReportDataDisposal dd = ReportDataDisposal.getDataDisposalInstance(ReportDataFixture.metaDb("rvStrictMeta"),
				ReportDataFixture.db("rvStrictReport", false, ReportDataFixture.reportSqls()));
		// B1's R3 status is end, so 5.5 comes from the report database.
		assertEquals(5.5, dd.iv("X1", D, "B1", "CNY"), 0);
		// B3's R3 status is submit. The report database's 99 for B3 is not returned.
		ICondition c = new IVIndexCondition("X1", D, "B3", "CNY");
		assertEquals(0, dd.getValue(c), 0);
		// The same condition in a batch is marked as an error and carries a memo.
		ResultDetail r = dd.getValue(Arrays.asList(new ICondition[] { c })).get(c);
		assertTrue(r.isErrorOccur());
		assertNotNull(r.getValueMemo());
	}
}
