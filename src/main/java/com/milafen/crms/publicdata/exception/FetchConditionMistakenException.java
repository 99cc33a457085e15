package com.milafen.crms.publicdata.exception;

/**
 * The condition does not name a value that can be fetched.
 */
public class FetchConditionMistakenException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message or cause.
	 */
	private static final long serialVersionUID = 1L;
}
