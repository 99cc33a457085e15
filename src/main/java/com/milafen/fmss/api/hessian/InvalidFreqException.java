/*
 * Checked exception raised when a frequency code has no registered mapping.
 */
package com.milafen.fmss.api.hessian;

public class InvalidFreqException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidFreqException(String msg) {
		super(msg);
	}

}
