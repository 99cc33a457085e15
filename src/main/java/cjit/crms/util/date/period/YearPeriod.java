/*
 * Calendar-year period: the first and last days come from setting the month and day of c to their
 * actual minimum or maximum. Neighbouring years come from adding whole years to c.
 */
package cjit.crms.util.date.period;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * 以年度做为时间段
 * </p>
 * <p>
 * 今年为1月1日到12月31日，</p>
 */
public class YearPeriod extends DatePeriod {

	public YearPeriod(Date date) {
		super(date);
	}

	public YearPeriod() {
		super();
	}


	public Date doFirstDay() {
		c.set(Calendar.MONTH, c.getActualMinimum(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public Date doLastDay() {
		// Month is set before day so that the day maximum is read for December, 31; setting the
		// day first from February would leave it at 28 or 29.
		c.set(Calendar.MONTH, c.getActualMaximum(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.YEAR, nextNum);
		return new YearPeriod(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		// The count is negated, so a negative argument moves forward.
		c.add(Calendar.YEAR, -perviousNum);
		return new YearPeriod(c.getTime());
	}
	
	

	public Object clone() {
		return new YearPeriod(date);
	}
	

}
