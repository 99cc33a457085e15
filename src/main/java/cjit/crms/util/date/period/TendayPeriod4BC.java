/*
 * Finds ten-day bounds by walking day by day with immutable Joda DateTime values. Going back, the
 * walk stops at a 1st, 11th or 21st; going forward, at a 10th, 20th or month end; in either
 * direction it also stops at a flagged day.
 */
package cjit.crms.util.date.period;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * Ten-day periods, as TendayPeriod, that also end on a day flagged by ifM1D1.
 */
public class TendayPeriod4BC extends DatePeriod {
	public TendayPeriod4BC(Date date) {
		super(date);
	}

	public TendayPeriod4BC(){}

	public Object clone(){
		return new TendayPeriod4BC(date);
	}
	public Date doFirstDay() {
		int dayOfMonth = dt.getDayOfMonth();
		// A flagged day returns itself from both doFirstDay and doLastDay, so it forms a one-day
		// period.
		if(dayOfMonth==1 || dayOfMonth == 11 || dayOfMonth == 21 || BCPeriodUtil.ifM1D1(c)){
			return date;
		}
		
		DateTime temp = dt;
		int dayOfMonth2;
		boolean ifM1D1;
		do{
			temp = temp.minusDays(1);
			dayOfMonth2 = temp.getDayOfMonth();
			ifM1D1 = BCPeriodUtil.ifM1D1(temp.toGregorianCalendar());
		}while(dayOfMonth2 != 1 && dayOfMonth2 != 11 && dayOfMonth2 != 21 && !ifM1D1);
		// The walk stopped on a flagged day, which ends the period before, so the period starts
		// the day after it.
		if(ifM1D1)
			temp = temp.plusDays(1);
		return temp.toDate();
	}

	public Date doLastDay() {
		if(dt.getDayOfMonth() == 10 || dt.getDayOfMonth() == 20 || dt.plusDays(1).getDayOfMonth() == 1 || BCPeriodUtil.ifM1D1(dt.toGregorianCalendar()))
			return date;
		DateTime temp = dt;
		do{
			temp = temp.plusDays(1);
		}while(temp.getDayOfMonth() != 10 && temp.getDayOfMonth() != 20 && temp.plusDays(1).getDayOfMonth() != 1 && !BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()));
		
		return temp.toDate();
	}

	public DatePeriod doNext(int nextNum) {
		// Starting from doLastDay() rather than dt makes a mid-period day and its period's end
		// move alike; with no flagged days, day 5 and day 10 both reach day 20 after one pass.
		DateTime temp =new DateTime(doLastDay());
		int dayOfMonth2;
		for(int i=1;i<=nextNum;i++){
			do{
				// The result is the end day of the nextNum-th period after the current one; zero
				// returns the current period's end day.
				temp = temp.plusDays(1);
				dayOfMonth2 = temp.getDayOfMonth();
			}while(dayOfMonth2 != 10 && dayOfMonth2 != 20 && temp.plusDays(1).getDayOfMonth() != 1 && !BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()));
		}
		return new TendayPeriod4BC(temp.toDate());
	}

	public DatePeriod doPrevious(int perviousNum) {
		DateTime temp =dt;
		int dayOfMonth;
		// Each pass stops at the previous end day, so from day 15 one pass gives day 10.
		for(int i=1;i<=perviousNum;i++){
			do{
				temp = temp.minusDays(1);
				dayOfMonth = temp.getDayOfMonth();
			}while(dayOfMonth != 10 && dayOfMonth != 20 && temp.plusDays(1).getDayOfMonth() != 1 && !BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()));
		}
		return new TendayPeriod4BC(temp.toDate());
	}

	
}
