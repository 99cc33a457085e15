/*
 * Friday-to-Thursday weeks, found by stepping c one day at a time, back to a Friday or forward to
 * a Thursday, in at most six steps; doNext and doPrevious shift c by whole weeks.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class WeekPeriod4 extends DatePeriod {
	public WeekPeriod4(Date date) {
		super(date);
	}
	public WeekPeriod4(){}
	public Object clone(){
		return new WeekPeriod4(date);
	}
	public Date doFirstDay() {
		while(Calendar.FRIDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.add(Calendar.DATE, -1);
		}
		
		return c.getTime();
	}

	public Date doLastDay() {
		while(Calendar.THURSDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.add(Calendar.DATE, 1);
		}
		
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.WEEK_OF_YEAR, nextNum);
		return new WeekPeriod4(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.WEEK_OF_YEAR, -perviousNum);
		return new WeekPeriod4(c.getTime());
	}
	public static void main(String[] args) throws ParseException {
		WeekPeriod4 w = new WeekPeriod4(DateUtil.getDate("2010-12-01"));
		// From Wednesday 2010-12-01 the walk stops one day later, on Thursday 2010-12-02.
		Date doLastDay = w.doLastDay();
		System.out.println(doLastDay);
	}
}
