/*
 * Thursday-to-Wednesday weeks (Joda days 4 to 3) that also end on a day flagged by
 * BCPeriodUtil.ifM1D1. doFirstDay walks back to a Thursday or to the day after a flagged day, and
 * doLastDay walks forward to a Wednesday or a flagged day. doNext counts whole weeks from the
 * current week's end, and doPrevious counts from dt.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Date;

import org.joda.time.DateTime;

public class WeekPeriod4BC3 extends DatePeriod {
	public WeekPeriod4BC3(Date date) {
		super(date);
	}
	public WeekPeriod4BC3(){}
	public Object clone(){
		return new WeekPeriod4BC3(date);
	}
	public Date doFirstDay() {
		if(dt.getDayOfWeek()==4){
			return dt.toDate();
		}
		
		DateTime temp = dt;
		boolean ifM1D1;
		do{
			temp = temp.minusDays(1);
			ifM1D1 = BCPeriodUtil.ifM1D1(temp.toGregorianCalendar());
		}while(temp.getDayOfWeek()!=4 && !ifM1D1);
		
		// A flagged day closes the week before, so the week begins the day after it.
		if(ifM1D1){
			temp = temp.plusDays(1);
		}
		return temp.toDate();
	}

	public Date doLastDay() {
		if(BCPeriodUtil.ifM1D1(c)||dt.getDayOfWeek()==3){
			return date;
		}
		DateTime temp = dt;
		
		do{
			temp = temp.plusDays(1);
		}while(!BCPeriodUtil.ifM1D1(temp.toGregorianCalendar()) && temp.getDayOfWeek() != 3);
		return temp.toDate();
	}

	public DatePeriod doNext(int nextNum) {
		DateTime temp = new DateTime(doLastDay());
		for(int j = 1;j <= nextNum; j++){
			// From the week's last day, moves to the next Wednesday or flagged day, the next week's
			// last day.
			for(int i = 1;i <= 7; i++){	
				temp = temp.plusDays(1);
				if(BCPeriodUtil.ifM1D1(temp.toGregorianCalendar())||temp.getDayOfWeek()==3){
					break;
				}
			}
		}
		
		return new WeekPeriod4BC3(temp.toDate());
	}

	public DatePeriod doPrevious(int perviousNum) {
		DateTime temp = dt;
		for(int j = 1;j <= perviousNum; j++){
			// Seven days back always include a Wednesday, so the break fires by the seventh step
			// and the cap never ends a pass early; with no flagged day between, Monday 2010-01-18
			// gives Wednesday 2010-01-13.
			for(int i = 1;i <= 7; i++){	
				temp = temp.minusDays(1);
				if(BCPeriodUtil.ifM1D1(temp.toGregorianCalendar())||temp.getDayOfWeek()==3){
					break;
				}
			}
		}
		
		return new WeekPeriod4BC3(temp.toDate());
	}
	public static void main(String[] args) throws ParseException {
		WeekPeriod4BC3 w = new WeekPeriod4BC3(DateUtil.getDate("2010-01-18"));
		DatePeriod temp = w.doPrevious();
		Date lastDay = temp.doLastDay();
		System.out.println(DateUtil.getCrmsDateString(lastDay)+">>>>"+lastDay);
	}
}
