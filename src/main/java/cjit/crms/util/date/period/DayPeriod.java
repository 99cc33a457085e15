/*
 * A one-day period: first and last day are the init date itself, and each step adds or subtracts
 * days on the shared Calendar and returns a new DayPeriod at the moved date.
 */
package cjit.crms.util.date.period;

import java.util.Calendar;
import java.util.Date;

public class DayPeriod  extends DatePeriod{

	public DayPeriod(Date date){
		super(date);
	}
	
	public DayPeriod(){
   
	}
	@Override
	public Object clone() {
		return new DayPeriod(date);
	}

	public Date doFirstDay() {
		return date;
	}

	public Date doLastDay() {
		return date;
	}

	public DatePeriod doNext(int nextNum) {
		c.add(Calendar.DAY_OF_MONTH, nextNum);
		return new DayPeriod(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		c.add(Calendar.DAY_OF_MONTH, 0 - perviousNum);

		return new DayPeriod(c.getTime());
	}

}
