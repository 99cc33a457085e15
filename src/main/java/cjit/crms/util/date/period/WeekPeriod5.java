/*
 * Week period running Saturday to Friday. The first day is found by stepping c back to a Saturday
 * and the last by stepping it forward to a Friday. Neighbouring periods are built by shifting c by
 * whole weeks.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * 每周周六为每周的第一天，周五为最后一天。
 * </p>
 * <p>
 * 本周时间范围为：上周六到本周五。
 * </p>
 */
public class WeekPeriod5 extends DatePeriod {

	public WeekPeriod5(Date date) {
		super(date);
	}
	public WeekPeriod5() {
		super();
	}

	public Object clone() {
		return new WeekPeriod5(date);
	}


	public Date doFirstDay() {
		// Steps back one day at a time, at most six steps; a Wednesday goes back four days, and a
		// Saturday is returned as it is.
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return c.getTime();
	}

	public Date doLastDay() {
		// A Wednesday moves forward two days to Friday; a Friday is returned unchanged.
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		// c itself is shifted as well as the returned period, and a negative count moves
		// backwards.
		c.add(Calendar.WEEK_OF_YEAR, nextNum);
		return new WeekPeriod5(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.WEEK_OF_YEAR, -perviousNum);
		return new WeekPeriod5(c.getTime());
	}
	
	public static void main(String[] args) throws ParseException {
		WeekPeriod5 w = new WeekPeriod5(DateUtil.getDate("2008-10-31"));
		w.doFirstDay();
		System.out.println(w);
	}

}
