/*
 * Checks that LimitTailSizeList keeps only as many of the newest entries as its capacity, in the
 * order they were added.
 */
package cjit.logger.log4j;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class LimitTailSizeListTest {

	@Test
	public void keepsOnlyTheNewestEntries() {
		LimitTailSizeList list = new LimitTailSizeList(3);
		for (int i = 1; i <= 5; i++) {
			list.add("e" + i);
		}
		// With capacity 3, five adds leave e3, e4 and e5. The list compares equal to a plain List
		// holding them.
		assertEquals(Arrays.asList(new String[] { "e3", "e4", "e5" }), list);
	}
}
