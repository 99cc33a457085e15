/*
 * Thursday-to-Wednesday weeks, found by stepping c one day at a time. Both walks move c, so
 * calling doFirstDay and then doLastDay gives the Wednesday six days after the Thursday. doNext
 * and doPrevious shift c by whole weeks.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class WeekPeriod3 extends DatePeriod {
	public WeekPeriod3(Date date) {
		super(date);
	}
	public WeekPeriod3(){}
	public Object clone(){
		return new WeekPeriod3(date);
	}
	public Date doFirstDay() {
		while(Calendar.THURSDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.add(Calendar.DATE, -1);
		}
		
		return c.getTime();
	}

	public Date doLastDay() {
		while(Calendar.WEDNESDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.add(Calendar.DATE, 1);
		}
		
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.WEEK_OF_YEAR, nextNum);
		return new WeekPeriod3(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.WEEK_OF_YEAR, -perviousNum);
		return new WeekPeriod3(c.getTime());
	}
	public static void main(String[] args) throws ParseException {
		WeekPeriod3 w = new WeekPeriod3(DateUtil.getDate("2008-10-31"));
		// 2008-10-31 is a Friday, so doFirstDay moves w back to Thursday 2008-10-30.
		w.doFirstDay();
		System.out.println(w);
	}
}
