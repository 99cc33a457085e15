/*
 * Defines a custom log4j level WARN_EX with numeric value 200000 and syslog equivalent 90. The
 * static toLevel overloads map the name (in any case) or that value to it, and otherwise defer to
 * log4j's Level.toLevel, using DEBUG when no default is given. main logs one message at WARN_EX
 * and one at WARN.
 */
package cjit.logger.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class WarnExLevel extends Level{
	private static final long serialVersionUID = 667200741544016961L;

	/**
	 * 200000 lies between INFO_EX (100000) and ERROR_EX (300000), and above every built-in log4j
	 * level except OFF.
	 */
	public static final int WARN_EX_INT = 200000;

	private static final String WARN_EX_MSG = "WARN_EX";

	public static final Level WARN_EX = new WarnExLevel(WARN_EX_INT,WARN_EX_MSG,90);

	protected WarnExLevel(int value, String name, int syslogEquivalent) {
		super(value, name, syslogEquivalent);
	}

	public static Level toLevel(String sArg) {
		if (sArg != null && sArg.toUpperCase().equals(WARN_EX_MSG)) {
		 return WARN_EX;
		 }
		return toLevel(sArg, Level.DEBUG);
	}

	public static Level toLevel(int val) {
		if (val == WARN_EX_INT) {
		 return WARN_EX;
		 }
		return toLevel(val, Level.DEBUG);
	}

	public static Level toLevel(int val, Level defaultLevel) {
		if (val == WARN_EX_INT) {
		 return WARN_EX;
		 }
		return Level.toLevel(val,defaultLevel);
	}

	public static Level toLevel(String sArg, Level defaultLevel) {
		if (sArg != null && sArg.toUpperCase().equals(WARN_EX_MSG)) {
		 return WARN_EX;
		 }
		return Level.toLevel(sArg, defaultLevel);
	}

	public static void main(String[] args) {
		Logger logger = Logger.getLogger(WarnExLevel.class);
		logger.log(WARN_EX, "This is a INFO_EX level message");
		System.out.println("Wrote the log with my INFO_EX level");
		logger.log(Level.WARN, "I am a debug message");
		System.out.println("Wrote the log with debug level");
	}
}
