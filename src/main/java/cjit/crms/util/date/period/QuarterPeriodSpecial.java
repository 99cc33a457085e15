/*
 * Quarters run February to April, May to July, August to October and November to January, and are
 * worked out from a month offset. Every method moves c in place, and doNext and doPrevious shift
 * it by whole quarters.
 */
package cjit.crms.util.date.period;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 最后一天为每季度倒数第3个月的最后一天
 */
public class QuarterPeriodSpecial extends DatePeriod {
	public QuarterPeriodSpecial(Date date) {
		super(date);
	}

	public QuarterPeriodSpecial(){}

	public Object clone(){
		return new QuarterPeriodSpecial(date);
	}
	public Date doFirstDay() {
		int min = c.getActualMinimum(Calendar.MONTH);
		int month = c.get(Calendar.MONTH);
		// Months 0 and 3 give -2 and 1, months 1 and 2 give 1, and month 4 gives 4, so each date
		// maps to the month that starts its quarter.
		int num = 1==(month+1)%3?-2:1;
		c.set(Calendar.MONTH,num+((month - min) / 3)*3);
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		return c.getTime();
	}

	public Date doLastDay() {
		int min = c.getActualMinimum(Calendar.MONTH);
		int month = c.get(Calendar.MONTH);
		// Month 1 gives 3 + 0 = 3, April 30; day 1 is set first so that a day 31 cannot spill over
		// into the next month.
		int num = 1==(month+1)%3?0:3;
		c.set(Calendar.DATE, 1);
		c.set(Calendar.MONTH,num+((month - min) / 3)*3);
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.MONTH, nextNum*3);
		return new QuarterPeriodSpecial(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.MONTH, -perviousNum*3);
		return new QuarterPeriodSpecial(c.getTime());
	}

	public static void main(String[] args) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

		// doLastDay starts from the first day that doFirstDay left in c, which lies in the same
		// quarter.
		for(int M = 0;M<12;M++){
			Date d = new Date(100, M, 1);
			System.out.println("date : " + f.format(d));
			QuarterPeriodSpecial qs = new QuarterPeriodSpecial(d);
			System.out.println("begin : " + f.format(qs.doFirstDay()));
			System.out.println("end : " + f.format(qs.doLastDay()));
			System.out.println("==================================");
		}
	}
	
}
