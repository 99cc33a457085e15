/*
 * Table tests for DatePeriod and DateKeyBuilder. For each period code and date they check the
 * first and last day of the period holding that date and the last days of the periods on either
 * side. Further tests cover moves of several periods, the dynamic date keys, and rejection of an
 * unknown code. Dates are compared as yyyy-MM-dd strings.
 */
package cjit.crms.util.date.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cjit.crms.util.date.DateUtil;

import java.util.Date;

import org.junit.Test;

public class DatePeriodTest {

	// code, date, first day, last day, last day of the next period, last day of the previous one.
	// Each date sits next to a year end; the 4BC kinds end a period on 1 January, the week kinds
	// the week that holds it.
	private static final String[][] ROWS = {
		{"D", "2010-01-01", "2010-01-01", "2010-01-01", "2010-01-02", "2009-12-31"},
		{"W", "2010-01-03", "2009-12-28", "2010-01-03", "2010-01-10", "2009-12-27"},
		{"W3", "2010-01-06", "2009-12-31", "2010-01-06", "2010-01-13", "2009-12-30"},
		{"W4", "2010-01-07", "2010-01-01", "2010-01-07", "2010-01-14", "2009-12-31"},
		{"W5", "2010-01-01", "2009-12-26", "2010-01-01", "2010-01-08", "2009-12-25"},
		{"W4BC", "2010-01-03", "2010-01-02", "2010-01-03", "2010-01-10", "2010-01-01"},
		{"W4BC3", "2010-01-06", "2010-01-02", "2010-01-06", "2010-01-13", "2010-01-01"},
		{"W4BC4", "2010-01-07", "2010-01-02", "2010-01-07", "2010-01-14", "2010-01-01"},
		{"W4BC5", "2010-01-08", "2010-01-02", "2010-01-08", "2010-01-15", "2010-01-01"},
		{"W4BC", "2007-12-31", "2007-12-31", "2008-01-01", "2008-01-06", "2007-12-30"},
		{"W4BC", "2008-01-01", "2007-12-31", "2008-01-01", "2008-01-06", "2007-12-30"},
		{"W4BC3", "2007-12-31", "2007-12-27", "2008-01-01", "2008-01-02", "2007-12-26"},
		{"W4BC3", "2008-01-01", "2007-12-27", "2008-01-01", "2008-01-02", "2007-12-26"},
		{"W4BC3", "2008-01-03", "2008-01-03", "2008-01-09", "2008-01-16", "2008-01-02"},
		{"W4BC4", "2007-12-31", "2007-12-28", "2008-01-01", "2008-01-03", "2007-12-27"},
		{"W4BC4", "2008-01-01", "2007-12-28", "2008-01-01", "2008-01-03", "2007-12-27"},
		{"W4BC4", "2008-01-04", "2008-01-04", "2008-01-10", "2008-01-17", "2008-01-03"},
		{"W4BC5", "2007-12-31", "2007-12-29", "2008-01-01", "2008-01-04", "2007-12-28"},
		{"W4BC5", "2008-01-01", "2007-12-29", "2008-01-01", "2008-01-04", "2007-12-28"},
		{"W4BC5", "2009-12-28", "2009-12-26", "2010-01-01", "2010-01-08", "2009-12-25"},
		{"T", "2009-12-31", "2009-12-21", "2009-12-31", "2010-01-10", "2009-12-20"},
		{"T4BC", "2010-01-10", "2010-01-02", "2010-01-10", "2010-01-20", "2010-01-01"},
		{"T4BC", "2010-03-31", "2010-03-21", "2010-03-31", "2010-04-10", "2010-03-20"},
		{"T4BC", "2009-12-25", "2009-12-21", "2009-12-31", "2010-01-01", "2009-12-20"},
		{"W4BC5", "2010-12-22", "2010-12-18", "2010-12-24", "2010-12-31", "2010-12-17"},
		{"M", "2010-01-31", "2010-01-01", "2010-01-31", "2010-02-28", "2009-12-31"},
		{"M4BC", "2010-01-01", "2010-01-01", "2010-01-01", "2010-01-31", "2009-12-31"},
		{"Q", "2009-12-31", "2009-10-01", "2009-12-31", "2010-03-31", "2009-09-30"},
		{"Q4BC", "2009-12-31", "2009-10-01", "2009-12-31", "2010-01-01", "2009-09-30"},
		{"QS", "2009-12-31", "2009-11-01", "2010-01-31", "2010-04-30", "2009-10-31"},
		{"H", "2009-12-31", "2009-07-01", "2009-12-31", "2010-06-30", "2009-06-30"},
		{"Y", "2009-12-31", "2009-01-01", "2009-12-31", "2010-12-31", "2008-12-31"},
		{"Y4BC", "2010-01-01", "2010-01-01", "2010-01-01", "2010-12-31", "2009-12-31"},
	};

	/**
	 * Formats with DateUtil's yyyy-MM-dd pattern, the same form as the expected strings in ROWS.
	 */
	private static String s(Date d) {
		return DateUtil.dateToCrmsStringDate(d);
	}

	@Test
	public void everyCodeGivesItsBoundsAndNeighboursAcrossTheYearEnd() {
		for (int i = 0; i < ROWS.length; i++) {
			String[] r = ROWS[i];
			// Codes go to getInstance in lower case while messages keep the table's form; for
			// example, "W4BC5 2010-12-22 first" fails unless the first day is 2010-12-18.
			String code = r[0].toLowerCase(), at = r[0] + " " + r[1];
			// the period objects move their calendar, so each question gets a fresh one
			assertEquals(at + " first", r[2], s(DatePeriod.getInstance(code, r[1]).doFirstDay()));
			assertEquals(at + " last", r[3], s(DatePeriod.getInstance(code, r[1]).doLastDay()));
			// For row T 2009-12-31, the period runs from 2009-12-21 to 2009-12-31, and doNext must
			// end at 2010-01-10.
			assertEquals(at + " next", r[4], s(DatePeriod.getInstance(code, r[1]).doNext().doLastDay()));
			assertEquals(at + " previous", r[5], s(DatePeriod.getInstance(code, r[1]).doPrevious().doLastDay()));
		}
	}

	@Test
	public void nextAndPreviousMoveTheGivenNumberOfPeriods() {
		// Upper-case codes are accepted too: Y4BC from 2010-06-30, moved two periods on, ends
		// 2011-12-31.
		assertEquals("2011-12-31", s(DatePeriod.getInstance("Y4BC", "2010-06-30").doNext(2).doLastDay()));
		assertEquals("2011-01-07", s(DatePeriod.getInstance("W4BC5", "2011-01-20").doPrevious(2).doLastDay()));
		// One step from 2010-12-22 ends 2010-12-31, as ROWS shows, so the second step reaches a
		// period ending one day later, on 2011-01-01.
		assertEquals("2011-01-01", s(DatePeriod.getInstance("W4BC5", "2010-12-22").doNext(2).doLastDay()));
	}

	@Test
	public void dateKeysNameThePreviousPeriod() throws Exception {
		// For M, $$LTERMS on 2010-03-15 gives 2010-02-15, the same day a month earlier. $lterme
		// gives the last day of the previous month or quarter.
		assertEquals("2010-02-15", DateKeyBuilder.getDynamicDateString("$$LTERMS", "2010-03-15", "M"));
		assertEquals("2010-02-28", DateKeyBuilder.getDynamicDateString("$lterme", "2010-03-15", "M"));
		assertEquals("2009-12-31", DateKeyBuilder.getDynamicDateString("$lterme", "2010-02-15", "Q"));
		// An unrecognized key yields null rather than an exception.
		assertNull(DateKeyBuilder.getDynamicDateString("$other", "2010-03-15", "M"));
	}

	@Test
	public void unknownCodeThrows() {
		try {
			DatePeriod.getInstance("X", "2010-01-01");
			// fail() throws an AssertionError, which the RuntimeException catch does not swallow,
			// so a missing exception fails the test.
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// The one-argument getInstance must reject the code as well.
			DatePeriod.getInstance("X");
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
