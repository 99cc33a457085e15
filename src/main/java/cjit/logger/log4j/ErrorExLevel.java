/*
 * Defines a custom log4j level named ERROR_EX with numeric value 300000 and syslog equivalent 80.
 * The static toLevel overloads resolve that name (in any case) or that value to it, and otherwise
 * defer to log4j's own Level.toLevel, with DEBUG as the fallback when no default is given. The
 * main method logs one message at ERROR_EX and one at WARN.
 */
package cjit.logger.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ErrorExLevel extends Level{

	private static final long serialVersionUID = 6495064431916668025L;

	/**
	 * 300000 is well above log4j's built-in ERROR (40000) and FATAL (50000), so ERROR_EX passes
	 * any threshold those set.
	 */
	public static final int ERROR_EX_INT = 300000;

	private static final String ERROR_EX_MSG = "ERROR_EX";

	public static final Level ERROR_EX = new ErrorExLevel(ERROR_EX_INT,ERROR_EX_MSG,80);

	protected ErrorExLevel(int value, String name, int syslogEquivalent) {
		super(value, name, syslogEquivalent);
	}

	public static Level toLevel(String sArg) {
		if (sArg != null && sArg.toUpperCase().equals(ERROR_EX_MSG)) {
		 return ERROR_EX;
		 }
		return toLevel(sArg, Level.DEBUG);
	}

	public static Level toLevel(int val) {
		if (val == ERROR_EX_INT) {
		 return ERROR_EX;
		 }
		return toLevel(val, Level.DEBUG);
	}

	public static Level toLevel(int val, Level defaultLevel) {
		if (val == ERROR_EX_INT) {
		 return ERROR_EX;
		 }
		return Level.toLevel(val,defaultLevel);
	}

	public static Level toLevel(String sArg, Level defaultLevel) {
		if (sArg != null && sArg.toUpperCase().equals(ERROR_EX_MSG)) {
		 return ERROR_EX;
		 }
		return Level.toLevel(sArg, defaultLevel);
	}

	public static void main(String[] args) {
		Logger logger = Logger.getLogger(ErrorExLevel.class);
		logger.log(ERROR_EX, "This is a INFO_EX level message");
		System.out.println("Wrote the log with my INFO_EX level");
		logger.log(Level.WARN, "I am a debug message");
		System.out.println("Wrote the log with debug level");
	}
}
