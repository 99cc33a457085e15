/*
 * Month period in which January 1 forms a period of its own and the rest of January forms the next
 * one. Multi-step moves repeat doNextOneTime or doPreviousOneTime, each testing the shared
 * Calendar with BCPeriodUtil and moving it in place.
 */
package cjit.crms.util.date.period;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthPeriod4BC extends DatePeriod{ 
	public MonthPeriod4BC(Date date){
		super(date);
	}
	
	public MonthPeriod4BC(){
	 
	}

	public Date doLastDay() {
		// January 1 is its own last day; any other date goes to its month's end, e.g. 2013-01-15
		// gives 2013-01-31.
		if(BCPeriodUtil.ifM1D1(c)){
			return c.getTime();
		}else{
			c.add(Calendar.MONTH, 1);
			c.add(Calendar.DATE, -c.get(Calendar.DATE));
			return c.getTime();
		}
	}

	public Date doFirstDay() {
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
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
		MonthPeriod4BC nextQP=null; 
		// Zero or a negative nextNum returns null because the loop never runs.
		for (int i = 1 ; i <= nextNum; i++) {
			nextQP=(MonthPeriod4BC)doNextOneTime();
		}
		return nextQP;
	}

	private DatePeriod doNextOneTime() { 
		// December goes to January 1 of the next year whatever its day, e.g. 2012-12-15 gives
		// 2013-01-01.
		if(BCPeriodUtil.ifLastMonth(c)){
			//变年份、月份至01-01
			c.add(Calendar.YEAR, 1);
			c.set(Calendar.MONTH,c.getActualMinimum(Calendar.MONTH));
			c.set(Calendar.DAY_OF_MONTH,c.getActualMinimum(Calendar.DAY_OF_MONTH));
			return new MonthPeriod4BC(c.getTime());
		}else if(BCPeriodUtil.ifM1D1(c)){//比如2013-01-01往后加一月 返回2013-01-31
			c.set(Calendar.MONTH,c.getActualMinimum(Calendar.MONTH));
			c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
			return new MonthPeriod4BC(c.getTime());
		}else{//比如2013-02-28往后加一月 返回2013-03-28 
			// Calendar.add clamps the day, so 2013-01-31 gives 2013-02-28.
			c.add(Calendar.MONTH, 1); 
			return new MonthPeriod4BC(c.getTime());
		} 
	
	}
	
	private DatePeriod doPreviousOneTime() {
		 
	    if(BCPeriodUtil.ifM1D1(c)){ //2013-01-01 前一天 2012-12-31
	    	c.add(Calendar.YEAR, -1); 
			c.set(Calendar.MONTH,c.getActualMaximum(Calendar.MONTH));
			c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
			return new MonthPeriod4BC(c.getTime());
		}else if(BCPeriodUtil.ifM1DX(c)){//比如2013-01-31往前一月 返回2013-01-01 
			c.set(Calendar.MONTH,c.getActualMinimum(Calendar.MONTH));
			c.set(Calendar.DAY_OF_MONTH,c.getActualMinimum(Calendar.DAY_OF_MONTH));
			return new MonthPeriod4BC(c.getTime());
		}else{//比如2013-04-30往前一月 返回2013-03-31
			// Setting the last day after the move gives the previous month's end whatever the
			// start day; 2013-02-10 gives 2013-01-31, whose own previous is 2013-01-01.
			c.add(Calendar.MONTH, -1); 
			c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
			return new MonthPeriod4BC(c.getTime());
		}
	}

	public DatePeriod doPrevious(int perviousNum) {
		MonthPeriod4BC previousQP=null; 
		// Zero or a negative perviousNum returns null.
		for (int i = 1 ; i <= perviousNum; i++) {
			previousQP=(MonthPeriod4BC)doPreviousOneTime();
		}
		return previousQP;
	}

	@Override
	public Object clone() {
		return new MonthPeriod4BC(date);
	}

}
