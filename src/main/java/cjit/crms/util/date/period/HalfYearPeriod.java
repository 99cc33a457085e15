/*
 * Half-year period of January to June and July to December: the bounds are found by setting month
 * and day on the shared Calendar, and each step adds six months.
 */
package cjit.crms.util.date.period;

import java.util.Calendar;
import java.util.Date;

public class HalfYearPeriod extends DatePeriod{
 
	public HalfYearPeriod(Date date){
		super(date);
	}
 
	public HalfYearPeriod(){
		 
	}
	
	@Override
	public Object clone() {
		return new HalfYearPeriod(date);
	}

	public Date doFirstDay() {
		int startMonth = c.getActualMinimum(Calendar.MONTH);
		int curMonth = c.get(Calendar.MONTH);
		// The Gregorian minimum month is 0, so months 0 to 5 go to January and the rest to July;
		// 2013-08-20 gives 2013-07-01.
		if (curMonth - startMonth < 6)
			c.set(Calendar.MONTH, startMonth); 
		else
			c.set(Calendar.MONTH, startMonth+6);

		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public Date doLastDay() {
		int startMonth = c.getActualMinimum(Calendar.MONTH);
		int curMonth = c.get(Calendar.MONTH);
		// 先置为月初，避免换月时因日子超出目标月天数而滚到下月
		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		if (curMonth - startMonth < 6)
			c.set(Calendar.MONTH, startMonth+5);
		else
			c.set(Calendar.MONTH, c.getActualMaximum(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		// Calendar.add keeps the day of month but clamps it, so 2013-03-31 plus one step gives
		// 2013-09-30.
		c.add(Calendar.MONTH, 6 * nextNum);
		return new HalfYearPeriod(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.MONTH, 0 - perviousNum * 6);
		return new HalfYearPeriod(c.getTime());
	}

}
