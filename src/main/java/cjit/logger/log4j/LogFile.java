package cjit.logger.log4j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

/**
 * Collects the files written by FileAppenders attached to the root logger and current loggers.
 */
public class LogFile {
	/**
	 * Finds the log file locations through the Logger repository. Returns a
	 * Map of all FileAppender names to their files.
	 */

	public static Map getLogLocations() {

		// Get all loggers in this jvm
		Collection allLoggers = new ArrayList();
		Logger rootLogger = Logger.getRootLogger();
		// getCurrentLoggers omits the root logger, so it is added explicitly.
		allLoggers.add(rootLogger);
		Enumeration loggers = rootLogger.getLoggerRepository()
				.getCurrentLoggers();
		while (loggers.hasMoreElements()) {
			allLoggers.add(loggers.nextElement());
		}

		// Identify those with FileDestinations and combine them into a list of
		// appenders
		Set fileAppenders = new LinkedHashSet();
		for (Iterator iterator = allLoggers.iterator(); iterator.hasNext();) {
			Logger logger = (Logger) iterator.next();
			Enumeration appenders = logger.getAllAppenders();
			while (appenders.hasMoreElements()) {
				Appender appender = (Appender) appenders.nextElement();
				if (appender instanceof FileAppender) {
					fileAppenders.add(appender);
				}
			}
		}

		// Add all of the FileAppenders to a Map keyed on the appender name
		Map locations = new LinkedHashMap();
		for (Iterator iterator = fileAppenders.iterator(); iterator.hasNext();) {
			FileAppender appender = (FileAppender) iterator.next();
			// Appenders with the same name overwrite earlier entries; the last one's file wins.
			locations.put(appender.getName(), appender.getFile());
		}

		return locations;
	}
}
