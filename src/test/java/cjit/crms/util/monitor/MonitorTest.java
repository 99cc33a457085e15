/*
 * Checks the text that Monitor.getPerformanceDesc builds from a context name and a time in
 * milliseconds.
 */
package cjit.crms.util.monitor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonitorTest {

	@Test
	public void descriptionGivesSecondsAndMinutes() {
		// For 90000 the text must hold 90000.0, then 90.0 after the milli-minute label and 1.5
		// after the second label.
		String s = Monitor.getPerformanceDesc("ctx", 90000);
		assertTrue(s, s.indexOf("ctx--->") > 0);
		assertTrue(s, s.indexOf(": 90000.0") > 0);
		assertTrue(s, s.indexOf("(milli-minute) 90.0 ") > 0);
		assertTrue(s, s.indexOf("(second) 1.5") > 0);
	}
}
