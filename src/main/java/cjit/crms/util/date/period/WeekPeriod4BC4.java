/*
 * Friday-to-Thursday weeks (Joda days 5 to 4) that also end on a day flagged by
 * BCPeriodUtil.ifM1D1, found by walking immutable Joda DateTime values one day at a time. doNext
 * counts whole weeks from the current week's end, and doPrevious counts from dt.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Date;

import org.joda.time.DateTime;

public class WeekPeriod4BC4 extends DatePeriod {
	public WeekPeriod4BC4(Date date) {
		super(date);
	}
	public WeekPeriod4BC4(){}
	public Object clone(){
		return new WeekPeriod4BC4(date);
	}
	public Date doFirstDay() {
		// This early return checks only the weekday, so a flagged day that is not a Friday still
		// walks back to an earlier Friday or flagged day.
		if(dt.getDayOfWeek()==5){
			return dt.toDate();
		}
		
		DateTime temp = dt;
		boolean ifM1D1;
		do{
			temp = temp.minusDays(1);
			ifM1D1 = BCPeriodUtil.ifM1D1(temp.toGregorianCalendar());
		}while(temp.getDayOfWeek()!=5 && !ifM1D1);
		
		// A flagged day ends the week before it, so the week starts one day later.
		if(ifM1D1){
			temp = temp.plusDays(1);
		}
		return temp.toDate();
	}

	public Date doLastDay() {
		if(BCPeriodUtil.ifM1D1(c)||dt.getDayOfWeek()==4){
			return date;
		}
		DateTime temp = dt;
		
		do{
			temp = temp.plusDays(1);
		}while(!BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()) && temp.getDayOfWeek() != 4);
		return temp.toDate();
	}

	public DatePeriod doNext(int nextNum) {
		DateTime temp = new DateTime(doLastDay());
		for(int j = 1;j <= nextNum; j++){
			// Up to seven days forward from the week's last day, stopping at the next Thursday or
			// flagged day.
			for(int i = 1;i <= 7; i++){	
				temp = temp.plusDays(1);
				if(BCPeriodUtil.ifM1D1(temp.toGregorianCalendar())||temp.getDayOfWeek()==4){
					break;
				}
			}
		}
		
		return new WeekPeriod4BC4(temp.toDate());
	}

	public DatePeriod doPrevious(int perviousNum) {
		DateTime temp = dt;
		for(int j = 1;j <= perviousNum; j++){
			// Seven steps always reach a Thursday, so the break ends each pass; with no flagged
			// day between, Monday 2010-01-18 gives Thursday 2010-01-14.
			for(int i = 1;i <= 7; i++){	
				temp = temp.minusDays(1);
				if(BCPeriodUtil.ifM1D1(temp.toGregorianCalendar())||temp.getDayOfWeek()==4){
					break;
				}
			}
		}
		
		return new WeekPeriod4BC4(temp.toDate());
	}
	public static void main(String[] args) throws ParseException {
		WeekPeriod4BC4 w = new WeekPeriod4BC4(DateUtil.getDate("2010-01-18"));
		DatePeriod temp = w.doPrevious();
		Date lastDay = temp.doLastDay();
		System.out.println(DateUtil.getCrmsDateString(lastDay)+">>>>"+lastDay);
	}
}
