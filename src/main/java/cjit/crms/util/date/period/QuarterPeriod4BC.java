/*
 * Splits the year into quarters in which a day flagged by BCPeriodUtil.ifM1D1 stands alone, since
 * both doFirstDay and doLastDay return such a day unchanged. Every method moves c in place, so
 * each call starts where the last one left it. doNext and doPrevious repeat a one-step move and
 * return the period of the last step, or null when the count is zero or less.
 */
package cjit.crms.util.date.period;

import java.util.Calendar;
import java.util.Date;

public class QuarterPeriod4BC extends DatePeriod {
	public QuarterPeriod4BC(){}
	public QuarterPeriod4BC(Date date) {
		super(date);
	}
	public Date doFirstDay() {
		if(BCPeriodUtil.ifM1D1(c)){
			return c.getTime();
		}
		
		// Month 7 gives (7 - 0) / 3 * 3 = 6 when the lowest month is 0, so an August date starts
		// on the first day of July.
		int min = c.getActualMinimum(Calendar.MONTH);
		int month = c.get(Calendar.MONTH);
		c.set(Calendar.MONTH,((month - min) / 3)*3);
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		return c.getTime();
	}

	public Date doLastDay() {
		if(BCPeriodUtil.ifM1D1(c)){
			return c.getTime();
		}
		int min = c.getActualMinimum(Calendar.MONTH);
		int month = c.get(Calendar.MONTH);
		// The day is set to the first before the month changes, so a day 31 cannot spill into the
		// following month before that month's length is read; month 4 then gives 2 + 3 = 5, June
		// 30.
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		c.set(Calendar.MONTH,2+((month - min) / 3)*3);
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		QuarterPeriod4BC result = null;
		for (int i = 1; i <= nextNum; i++) {
			result = (QuarterPeriod4BC)this.doNextOneTime();
		}
		
		return result;
	}

	public DatePeriod doPrevious(int perviousNum) {
		QuarterPeriod4BC result = null;
		
		for (int i = 1; i <= perviousNum; i++) {
			result = (QuarterPeriod4BC)this.doPreviousOneTime();
		}
		return result;
	}

	private DatePeriod doNextOneTime() {
		if(BCPeriodUtil.ifLastQuarter(c)){
			c.add(Calendar.YEAR, 1);
			c.set(Calendar.MONTH, c.getActualMinimum(Calendar.MONTH));
			c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
			return new QuarterPeriod4BC(c.getTime());
		}
		
		if(BCPeriodUtil.ifM1D1(c)){
			// From a January date this lands on March 31.
			c.add(Calendar.MONTH, 2);
			c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
			return new QuarterPeriod4BC(c.getTime());
		}
		
		c.add(Calendar.MONTH, 3);
		return new QuarterPeriod4BC(c.getTime());
	}
	
	private DatePeriod doPreviousOneTime(){
		
		if(BCPeriodUtil.ifM1D1(c)){
			c.add(Calendar.YEAR, -1);
			c.set(Calendar.MONTH, c.getActualMaximum(Calendar.MONTH));
			c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		}else if(BCPeriodUtil.ifFirstQuarter(c)){
			c.set(Calendar.MONTH, c.getActualMinimum(Calendar.MONTH));
			c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		}else if(BCPeriodUtil.ifQuartMonth(c)){
			c.add(Calendar.MONTH, -3);
		}else{
			c.add(Calendar.MONTH, (0-BCPeriodUtil.getMonth(c)%3));
		} 
			
		return new QuarterPeriod4BC(c.getTime());
	}
	
	public Object clone(){
		return new QuarterPeriod4BC(date);
	}
}
