package com.milafen.crms.publicdata.exception;

/**
 * The report holds no status row for the condition's bank and date: it was never created.
 */
public class ReportUnCreateException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message or cause.
	 */
	private static final long serialVersionUID = 1L;
}
