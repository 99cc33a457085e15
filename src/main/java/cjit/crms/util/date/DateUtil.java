/*
 * Converts between Date and the text forms yyyy-MM-dd and yyyy-MM-dd HH:mm:ss; the no-argument
 * variants format the current time, and getDate turns a parse failure into an unchecked exception.
 */
package cjit.crms.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String CRMS_DATE_PATTERN = "yyyy-MM-dd";

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static Date stringToDate(String date) throws ParseException {
		// Each call makes a new formatter, since SimpleDateFormat keeps mutable state and cannot
		// be shared across threads.
		SimpleDateFormat f = new SimpleDateFormat(CRMS_DATE_PATTERN);
		// Strict parsing makes "2010-02-30" throw instead of rolling over to 2010-03-02.
		f.setLenient(false);
		return f.parse(date);
	}

	public static Date getDate(String date) {
		try {
			return stringToDate(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(new StringBuffer("bad date: ").append(date).toString());
		}
	}

	public static String dateToCrmsStringDate(Date date) {
		return new SimpleDateFormat(CRMS_DATE_PATTERN).format(date);
	}

	public static String getCrmsDateString(Date date) {
		return dateToCrmsStringDate(date);
	}

	public static String getNowCrmsDateStr() {
		return dateToCrmsStringDate(new Date());
	}

	public static String getDateAndHMS(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	public static String getDateTimeString() {
		return getDateAndHMS(new Date());
	}
}
