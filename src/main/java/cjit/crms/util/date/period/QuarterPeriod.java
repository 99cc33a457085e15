/*
 * Calendar-quarter period: doFirstDay and doLastDay move the shared Calendar to the quarter's
 * bounds, and each step adds three months.
 */
package cjit.crms.util.date.period;

import java.util.Calendar;
import java.util.Date;

public class QuarterPeriod extends DatePeriod{

	public QuarterPeriod(Date date){
		super(date);
	} 
	
	public QuarterPeriod(){
		 
	}
	
	@Override
	public Object clone() {
		return new QuarterPeriod(date);
	}

	public Date doFirstDay() {
		int startMonth = c.getActualMinimum(Calendar.MONTH);
		int curMonth = c.get(Calendar.MONTH);
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));//先置为月初，避免换月时日子超出目标月天数
		// Integer division rounds the zero-based month down to 0, 3, 6 or 9, so August (7) gives
		// July (6).
		c.set(Calendar.MONTH, ((curMonth - startMonth) / 3) * 3);
		return c.getTime();
	}

	public Date doLastDay() {
		int startMonth = c.getActualMinimum(Calendar.MONTH);
		int curMonth = c.get(Calendar.MONTH);
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));//解决本月的日子如果为31日，其他月没有31日，导致没有结果的情况
		// Adding 2 reaches the quarter's last month before taking its last day, so 2013-05-31
		// gives 2013-06-30.
		c.set(Calendar.MONTH, 2 + ((curMonth - startMonth) / 3) * 3);
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.MONTH, nextNum * 3);
		return new QuarterPeriod(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.MONTH, 0 - perviousNum * 3);
		return new QuarterPeriod(c.getTime());
	}

}
