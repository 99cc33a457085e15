/*
 * Checked exception with an optional message and no added behaviour.
 */
package cjit.crms.util.json;

public class XMLToJSONException extends Exception {
	private static final long serialVersionUID = 1L;
	public XMLToJSONException() {
		super();
	}
	public XMLToJSONException(String message) {
		super(message);
	}
}
