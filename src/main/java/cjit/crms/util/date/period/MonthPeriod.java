/*
 * Calendar-month period: doLastDay moves the shared Calendar to the month's end, doFirstDay builds
 * the first of the month by formatting and reparsing a string, and each step adds one month.
 */
package cjit.crms.util.date.period;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthPeriod extends DatePeriod{ 
	public MonthPeriod(Date date){
		super(date);
	}
	
	public MonthPeriod(){
	 
	}
	
	
	@Override
	public Object clone() {
		return new MonthPeriod(date);
	}

	public Date doLastDay() {
		c.add(Calendar.MONTH, 1);
		// Adding a month and then subtracting the new day of month lands on the original month's
		// last day: 2013-01-31 becomes 2013-02-28, and minus 28 days gives 2013-01-31.
		c.add(Calendar.DATE, -c.get(Calendar.DATE));
		return c.getTime();
	}

	public Date doFirstDay() {
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Does not move c; the parsed result is midnight of day 1, and a ParseException gives
		// null.
		String dateTypeString = new String(new Integer(c.get(Calendar.YEAR))
				.toString()
				+ "-"
				+ new Integer(c.get(Calendar.MONTH) + 1).toString()
				+ "-"
				+ 1);
		try {
			Date startDate = bartDateFormat.parse(dateTypeString);
			return startDate;
		} catch (ParseException e) {
			return null;
		}
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.MONTH, nextNum);
		return new MonthPeriod(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.MONTH, 0 - perviousNum);
		return new MonthPeriod(c.getTime());
	}

}
