package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Saturday-to-Friday week cut short at days flagged by ifM1D1.
 */
public class WeekPeriod4BC5 extends DatePeriod {
	public WeekPeriod4BC5(Date date) {
		super(date);
	}
	public WeekPeriod4BC5(){}
	public Object clone(){
		return new WeekPeriod4BC5(date);
	}
	public Date doFirstDay() {
		
		while(Calendar.SATURDAY!=c.get(Calendar.DAY_OF_WEEK)){
			c.add(Calendar.DATE, -1);
			if(BCPeriodUtil.ifM1D1(c)){
				// The flagged day belongs to the earlier week, so the start is moved back to the
				// following day.
				c.add(Calendar.DATE, 1);
				break;
			}
		}
		
		return c.getTime();
	}

	public Date doLastDay() {
		
		

		while(Calendar.FRIDAY!=c.get(Calendar.DAY_OF_WEEK)&&!BCPeriodUtil.ifM1D1(c)){
			c.add(Calendar.DATE, 1);
			if(BCPeriodUtil.ifM1D1(c)){
				break;
			}
		}
		
		return c.getTime();
	}

	public DatePeriod doNext(int nextNum) {
		
		
		// From a Friday or flagged day, the week's last day, the step lands on the next week's
		// first day, one full step already taken.
		if(Calendar.FRIDAY==c.get(Calendar.DAY_OF_WEEK)||BCPeriodUtil.ifM1D1(c)){
			nextNum -= 1;
		}
		c.add(Calendar.DATE, 1);
		while(nextNum>0){
			int month = BCPeriodUtil.getMonth(c);
			//跨年问题
			if(month==12||BCPeriodUtil.ifM1D1(c)){
				// In month 12 or on a flagged day the walk goes to the next Saturday, the next week's
				// start, but stops on the day after the flagged day.
				do{
					c.add(Calendar.DATE, 1);
					if(BCPeriodUtil.ifM1DX(c)){
						//当下周是1月的时候，跳出
						break;
					}
				}while(Calendar.SATURDAY!=c.get(Calendar.DAY_OF_WEEK));
				nextNum -= 1;
				continue;
			}
			
			c.add(Calendar.WEEK_OF_YEAR, 1);
			nextNum -= 1;
		}
	
		return new WeekPeriod4BC5(c.getTime());
	}

	public DatePeriod doPrevious(int perviousNum) {
		
		c.add(Calendar.DATE, -1);
		// A Friday or flagged day counts as one step already taken back.
		if(Calendar.FRIDAY==c.get(Calendar.DAY_OF_WEEK)||BCPeriodUtil.ifM1D1(c)){
			perviousNum -= 1;
		}
		while(perviousNum>0){
			int month = BCPeriodUtil.getMonth(c);
			//跨年问题
			if(month==1){
				do{
					c.add(Calendar.DATE, -1);
					// In month 1 the walk back stops at the 1st, the flagged day that ends the
					// week before.
					if(BCPeriodUtil.getDayOfMonth(c)==1){
						//当下周的第一天就是1号的时候，跳出
						break;
					}
				}while(Calendar.FRIDAY!=c.get(Calendar.DAY_OF_WEEK));
				perviousNum -= 1;
				continue;
			}
			
			c.add(Calendar.WEEK_OF_YEAR, -1);
			perviousNum -= 1;
		}
	
		return new WeekPeriod4BC5(c.getTime());
	}

	public static void main(String[] args) throws ParseException {
		WeekPeriod4BC5 w = new WeekPeriod4BC5(DateUtil.getDate("2008-12-30"));
		Date doLastDay = w.doLastDay();
		System.out.println(w);
	}
}
