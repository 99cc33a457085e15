/*
 * Monday-to-Sunday weeks, found by moving c in place; doNext and doPrevious shift c by whole weeks
 * and keep the day of the week.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class WeekPeriod extends DatePeriod {
	public WeekPeriod(Date date) {
		super(date);
	}
	public WeekPeriod(){}
	public Object clone(){
		return new WeekPeriod(date);
	}
	public Date doFirstDay() {
		// Steps back to Monday, so a Sunday stays in the week it ends.
		while(Calendar.MONDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.add(Calendar.DATE, -1);
		}
		return c.getTime();
		
	}

	public Date doLastDay() {
		// Setting the day of week to 1 (Sunday) stays inside the current calendar week, whose
		// start depends on c's first day of week; with Sunday first, Wednesday 2010-12-01 goes
		// back to November 28, and one added week gives December 5.
		if(Calendar.SUNDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.set(Calendar.DAY_OF_WEEK, 1);
			c.add(Calendar.WEEK_OF_YEAR, 1);
		}
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.WEEK_OF_YEAR, nextNum);
		return new WeekPeriod(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.WEEK_OF_YEAR, -perviousNum);
		return new WeekPeriod(c.getTime());
	}
	public static void main(String[] args) {
		WeekPeriod w = new WeekPeriod(DateUtil.getDate("2010-12-01"));
		Date doLastDay = w.doLastDay();
		System.out.println(doLastDay);
	}
}
