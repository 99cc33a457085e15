/*
 * Monday-to-Sunday weeks that also end on a day flagged by BCPeriodUtil.ifM1D1, found by walking
 * immutable Joda DateTime values one day at a time, where day 1 is Monday and day 7 is Sunday.
 * doNext starts from the current week's end and doPrevious from dt, and each pass stops at the
 * next Sunday or flagged day in its direction.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Date;

import org.joda.time.DateTime;

public class WeekPeriod4BC extends DatePeriod {
	public WeekPeriod4BC(Date date) {
		super(date);
	}
	public WeekPeriod4BC(){}
	public Object clone(){
		return new WeekPeriod4BC(date);
	}
	public Date doFirstDay() {
		if(dt.getDayOfWeek()==1){
			return dt.toDate();
		}
		
		DateTime temp = dt;
		boolean ifM1D1;
		do{
			temp = temp.minusDays(1);
			ifM1D1 = BCPeriodUtil.ifM1D1(temp.toGregorianCalendar());
		}while(temp.getDayOfWeek()!=1 && !ifM1D1);
		
		// The walk stopped on a flagged day, which closes the week before, so this week starts the
		// day after.
		if(ifM1D1){
			temp = temp.plusDays(1);
		}
		return temp.toDate();
	}

	public Date doLastDay() {
		if(BCPeriodUtil.ifM1D1(c)||dt.getDayOfWeek()==7){
			return date;
		}
		DateTime temp = dt;
		
		do{
			temp = temp.plusDays(1);
		}while(!BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()) && temp.getDayOfWeek() != 7);
		return temp.toDate();
	}

	public DatePeriod doNext(int nextNum) {
		DateTime temp = new DateTime(doLastDay());
		for(int j = 1;j <= nextNum; j++){
			do{
				
				temp = temp.plusDays(1);
			}while(!BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()) && temp.getDayOfWeek() != 7);
		}
		
		return new WeekPeriod4BC(temp.toDate());
	}

	public DatePeriod doPrevious(int perviousNum) {
		DateTime temp = dt;
		// Each pass stops at the previous Sunday or flagged day, so from Monday 2010-01-18 one
		// pass gives Sunday 2010-01-17.
		for(int j = 1;j <= perviousNum; j++){
			do{
				temp = temp.minusDays(1);
			}while(!BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()) && temp.getDayOfWeek() != 7);
		}
		
		return new WeekPeriod4BC(temp.toDate());
	}
	public static void main(String[] args) throws ParseException {
		WeekPeriod4BC w = new WeekPeriod4BC(DateUtil.getDate("2010-01-18"));
		DatePeriod temp = w.doPrevious();
		Date lastDay = temp.doLastDay();
		System.out.println(DateUtil.getCrmsDateString(lastDay)+">>>>"+lastDay);
	}
}
