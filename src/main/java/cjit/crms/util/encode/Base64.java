package cjit.crms.util.encode;

/**
 * Base64 decoding; line breaks in the text are skipped.
 */
public class Base64 {

	public static byte[] decode(String text) {
		// The MIME decoder skips every character outside the Base64 alphabet, not only line
		// breaks.
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
