package com.milafen.crms.publicdata.exception;

/**
 * The report is not finished and there is no work DataSource to read unfinished data from.
 */
public class UnFollowStrictFetchEndStatusDataException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message or cause.
	 */
	private static final long serialVersionUID = 1L;
}
