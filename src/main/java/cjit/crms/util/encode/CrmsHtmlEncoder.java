/*
 * Escapes text for HTML by mapping each character below 256 through a precomputed table of
 * replacements and copying any other character unchanged.
 */
package cjit.crms.util.encode;

import org.apache.log4j.Logger;

public class CrmsHtmlEncoder {
	private static final Logger logger = Logger.getLogger(CrmsHtmlEncoder.class);
	
	private static final String[] htmlCode;
	
	// lookup table: control, markup and high chars become entities, other printable ASCII stays as is
	static {
		htmlCode = new String[256];
		for (int i = 0; i < 10 ; i++) {
			// Codes 0 to 9 are padded to three digits, so 7 becomes &#007;.
			htmlCode[i] = "&#00" + i + ";";
		}
		for (int i = 10; i < 32; i++) {
			// Codes 10 to 31 get one leading zero, so 13 becomes &#013;.
			htmlCode[i] = "&#0" + i + ";";
		}
		for (int i = 32; i < 128; i++) {
			htmlCode[i] = String.valueOf((char) i);
		}
		// These overrides must come after the ASCII loop, which would otherwise leave the five
		// markup characters as themselves.
		htmlCode['&'] = "&amp;";
		htmlCode['<'] = "&lt;";
		htmlCode['>'] = "&gt;";
		htmlCode['"'] = "&quot;";
		htmlCode['\''] = "&#39;";
		for (int i = 128; i < 256; i++) {
			// For example, 233 becomes &#233;.
			htmlCode[i] = "&#" + i + ";";
		}

	}
	
	/**
	 * Empty input yields an empty string; null input throws NullPointerException.
	 */
	public static String encode(String string) {
		int n = string.length();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < n; i++) {
			char character = string.charAt(i);
			try {
				buffer.append(htmlCode[character]);
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				buffer.append(character);
			} // end of catch
		} // end for
		return buffer.toString();
	}

	public static void main(String[] args) {
		if (logger.isDebugEnabled()) {
			logger.debug("main(String[]) - " + encode("<b>sss</b>")); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("main(String[]) - 0"); //$NON-NLS-1$
		}
	}
}
