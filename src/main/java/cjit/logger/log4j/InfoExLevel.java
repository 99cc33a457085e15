/*
 * Defines a custom log4j level INFO_EX with numeric value 100000 and syslog equivalent 100. The
 * static toLevel overloads map the name (case-insensitive) or that value to it, and otherwise
 * defer to log4j's Level.toLevel, defaulting to DEBUG. main logs one INFO_EX message as a
 * demonstration.
 */
package cjit.logger.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class InfoExLevel extends Level{

	private static final long serialVersionUID = -491250940349581546L;

	/**
	 * 100000 exceeds log4j's FATAL (50000), so INFO_EX passes every built-in threshold below OFF
	 * despite its name.
	 */
	public static final int INFO_EX_INT = 100000;

	private static final String INFO_EX_MSG = "INFO_EX";

	public static final Level INFO_EX = new InfoExLevel(INFO_EX_INT,INFO_EX_MSG,100);

	protected InfoExLevel(int value, String name, int syslogEquivalent) {
		super(value, name, syslogEquivalent);
	}

	public static Level toLevel(String sArg) {
		if (sArg != null && sArg.toUpperCase().equals(INFO_EX_MSG)) {
		 return INFO_EX;
		 }
		return toLevel(sArg, Level.DEBUG);
	}

	public static Level toLevel(int val) {
		if (val == INFO_EX_INT) {
		 return INFO_EX;
		 }
		return toLevel(val, Level.DEBUG);
	}

	public static Level toLevel(int val, Level defaultLevel) {
		if (val == INFO_EX_INT) {
		 return INFO_EX;
		 }
		return Level.toLevel(val,defaultLevel);
	}

	public static Level toLevel(String sArg, Level defaultLevel) {
		if (sArg != null && sArg.toUpperCase().equals(INFO_EX_MSG)) {
		 return INFO_EX;
		 }
		return Level.toLevel(sArg, defaultLevel);
	}

	public static void main(String[] args) {
		Logger logger = Logger.getLogger(InfoExLevel.class);
		logger.log(INFO_EX, "This is a INFO_EX level message");
		System.out.println("Wrote the log with my INFO_EX level");
	}
}
