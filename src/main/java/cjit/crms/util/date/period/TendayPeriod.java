/*
 * Splits each month into days 1 to 10, 11 to 20 and 21 to month end, stepping through immutable
 * Joda DateTime values so that dt itself is never moved.
 */
package cjit.crms.util.date.period;

import java.util.Date;

import org.joda.time.DateTime;

public class TendayPeriod extends DatePeriod {
	public TendayPeriod(Date date) {
		super(date);
	}

	public TendayPeriod(){}

	public Object clone(){
		return new TendayPeriod(date);
	}
	public Date doFirstDay() {
		int dayOfMonth = dt.getDayOfMonth();
		if(dayOfMonth==1 || dayOfMonth == 11 || dayOfMonth == 21)
			return date;
		DateTime temp = dt;
		do{
			temp = temp.minusDays(1);
			dayOfMonth = temp.getDayOfMonth();
		}while(dayOfMonth != 1 && dayOfMonth != 11 && dayOfMonth != 21);
		return temp.toDate();
	}

	/**
	 * A day ends a period if it is the 10th, the 20th or the day before a 1st, which covers months
	 * of 28 to 31 days.
	 */
	public Date doLastDay() {
		if(dt.getDayOfMonth() == 10 || dt.getDayOfMonth() == 20 || dt.plusDays(1).getDayOfMonth() == 1)
			return date;
		DateTime temp = dt;
		do{
			temp = temp.plusDays(1);
		}while(temp.getDayOfMonth() != 10 && temp.getDayOfMonth() != 20 && temp.plusDays(1).getDayOfMonth() != 1);
		
		return temp.toDate();
	}

	public DatePeriod doNext(int nextNum) {
		DateTime temp =dt;
		// Each pass stops at the next end day after temp, so from day 5 one pass gives day 10, and
		// from day 10 it gives day 20.
		for(int i=1;i<=nextNum;i++){
			do{
				temp = temp.plusDays(1);
			}while(temp.getDayOfMonth() != 10 && temp.getDayOfMonth() != 20 && temp.plusDays(1).getDayOfMonth() != 1);
		}
		return new TendayPeriod(temp.toDate());
	}

	public DatePeriod doPrevious(int perviousNum) {
		DateTime temp =dt;
		// Walking back from day 10 passes day 1 and stops at the previous month's last day.
		for(int i=1;i<=perviousNum;i++){
			do{
				temp = temp.minusDays(1);
			}while(temp.getDayOfMonth() != 10 && temp.getDayOfMonth() != 20 && temp.plusDays(1).getDayOfMonth() != 1);
		}
		return new TendayPeriod(temp.toDate());
	}

}
