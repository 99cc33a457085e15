/*
 * Checks CrmsHtmlEncoder.encode on one string mixing markup, both quote kinds, a tab and two
 * non-ASCII characters.
 */
package cjit.crms.util.encode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CrmsHtmlEncoderTest {

	@Test
	public void markupControlAndHighCharsBecomeEntities() {
		// The angle brackets, ampersand and quotes get entities, é becomes &#233; and the tab
		// becomes the three-digit &#009;, while the character above 255 is kept as it is.
		assertEquals("&lt;a title=&quot;O&#39;K&quot;&gt;x &amp; &#233;&#009;\u4e2d&lt;/a&gt;",
				CrmsHtmlEncoder.encode("<a title=\"O'K\">x & \u00e9\t\u4e2d</a>"));
	}
}
