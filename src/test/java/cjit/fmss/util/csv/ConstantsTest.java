/*
 * Checks the Constants lookups that map entry names to table names and key columns, and operation
 * names to codes.
 */
package cjit.fmss.util.csv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {

	@Test
	public void entryNamesMapToTablesKeysAndOperationCodes() {
		// The entry name with or without the Action suffix gives the same table.
		assertEquals("TA13_LOAN_AMOUNT", Constants.getTableNmByEntry("loanAmountAction"));
		assertEquals("TA13_LOAN_AMOUNT", Constants.getTableNmByEntry("loanAmount"));
		assertEquals("TA13_DEP_COLL_BALANCE", Constants.getTableNmByEntry("currentDepBalance"));
		// An unknown entry name gives an empty string, not null.
		assertEquals("", Constants.getTableNmByEntry("other"));
		// Entry names carrying a suffix such as DataAudit or DataReSubmit still give the key
		// column of their base name.
		assertEquals("LOAN_BALANCE_ID", Constants.getKeyNumByEntry("loanBalanceDataAudit"));
		assertEquals("DEP_COLL_BALANCE_ID", Constants.getKeyNumByEntry("currentDepBalanceDataReSubmit"));
		assertEquals("DEP_BALANCE_ID", Constants.getKeyNumByEntry("depBalance"));
		assertEquals("2", Constants.getOperTypeCode("delete"));
		// A null operation name gives an empty string rather than an exception.
		assertEquals("", Constants.getOperTypeCode(null));
	}
}
