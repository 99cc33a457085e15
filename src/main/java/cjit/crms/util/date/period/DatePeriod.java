/*
 * Base of a family of period types keyed by frequency code: getInstance looks the code up in a
 * static table of subclasses, creates one reflectively, and init binds it to a date as a Date, a
 * Calendar and a DateTime. Subclasses move the shared Calendar c to neighbouring periods or to a
 * period's first or last day. Those calls change c in place while date keeps the value given to
 * init, and equality and ordering use only date.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.joda.time.DateTime;

public abstract class DatePeriod implements Cloneable, Comparable{
	public final static String DATE_PERIOD_HALF_YEAR="H";

	public final static String DATE_PERIOD_DAY="D";
	public final static String DATE_PERIOD_QUARTER="Q";
	public final static String DATE_PERIOD_QUARTER4BC="Q4BC";
	public final static String DATE_PERIOD_QUARTER_SPECIAL="QS";
	
	public final static String DATE_PERIOD_TENDAY4BC="T4BC";
	public final static String DATE_PERIOD_TENDAY="T";
	public final static String DATE_PERIOD_WEEK="W";
	public final static String DATE_PERIOD_WEEK4BC="W4BC";

	public final static String DATE_PERIOD_WEEK_3="W3";
	public final static String DATE_PERIOD_WEEK4BC_3="W4BC3";
	public final static String DATE_PERIOD_WEEK_4="W4";
	public final static String DATE_PERIOD_WEEK4BC_4="W4BC4";
	public final static String DATE_PERIOD_WEEK_5="W5";
	public final static String DATE_PERIOD_WEEK4BC_5="W4BC5";
	public final static String DATE_PERIOD_YEAR="Y";

	public final static String DATE_PERIOD_YEAR4BC="Y4BC";
	public final static String DATE_PERIOD_MONTH="M";
	public final static String DATE_PERIOD_MONTH4BC="M4BC";
	   
	/**
	 * date stays fixed after init, while c is the working copy that subclass operations move in
	 * place, so a second call on one instance starts from wherever the first left c.
	 */
	protected Date date;
	protected Calendar c;
	protected DateTime dt;

	public DatePeriod(Date date){
		init(date);
	}
	
	public DatePeriod(){
		
	}
	
	/**
	 * Must run before any other instance method; the no-argument constructor leaves c null, so
	 * doNext or toString on an uninitialised instance throws NullPointerException.
	 */
	public void init(Date date) {
		this.date = date;
		c = Calendar.getInstance();
		c.setTime(date);

		dt = new DateTime(date);
	}

	public DatePeriod initReturn(Date date) {
		this.init(date);
		return this;
	}

	/**
	 * 频度编号与账期实现类的对应关系
	 */
    private static  HashMap childrenMap = new HashMap();
    static { 
        // Keys are upper-case frequency codes; each class needs a public no-argument constructor
        // because getInstance creates it with Class.newInstance.
        childrenMap.put(DATE_PERIOD_DAY, DayPeriod.class);
        childrenMap.put(DATE_PERIOD_HALF_YEAR, HalfYearPeriod.class);
        childrenMap.put(DATE_PERIOD_YEAR, YearPeriod.class);
        childrenMap.put(DATE_PERIOD_YEAR4BC, YearPeriod4BC.class);
        childrenMap.put(DATE_PERIOD_WEEK, WeekPeriod.class);
        childrenMap.put(DATE_PERIOD_WEEK4BC, WeekPeriod4BC.class);
        childrenMap.put(DATE_PERIOD_WEEK_3, WeekPeriod3.class);
        childrenMap.put(DATE_PERIOD_WEEK4BC_3, WeekPeriod4BC3.class);
        childrenMap.put(DATE_PERIOD_WEEK_4, WeekPeriod4.class);
        childrenMap.put(DATE_PERIOD_WEEK4BC_4, WeekPeriod4BC4.class);
        childrenMap.put(DATE_PERIOD_WEEK_5, WeekPeriod5.class);
        childrenMap.put(DATE_PERIOD_WEEK4BC_5, WeekPeriod4BC5.class);
        
        childrenMap.put(DATE_PERIOD_TENDAY, TendayPeriod.class);
        childrenMap.put(DATE_PERIOD_TENDAY4BC, TendayPeriod4BC.class);

        childrenMap.put(DATE_PERIOD_QUARTER, QuarterPeriod.class);
        childrenMap.put(DATE_PERIOD_QUARTER4BC, QuarterPeriod4BC.class);
        childrenMap.put(DATE_PERIOD_QUARTER_SPECIAL, QuarterPeriodSpecial.class);
        childrenMap.put(DATE_PERIOD_MONTH, MonthPeriod.class);
        childrenMap.put(DATE_PERIOD_MONTH4BC, MonthPeriod4BC.class);
    }	
    	
    @Override
	public abstract Object clone();
 
	public static DatePeriod getInstance(String ferqCode) {
      try{
          // The code is upper-cased first, so "m" and "M" both give MonthPeriod. An unknown code
          // makes get return null and the call fail, and that or any other exception is rethrown
          // as RuntimeException with the code and the cause's message. The result has no date
          // until init.
          return (DatePeriod)((Class)childrenMap.get(ferqCode.toUpperCase())).newInstance();
      }catch(Exception e){
    	  String msg="\u01b5\ufffd\u0223\ufffd"+ferqCode+"\ufffd\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\ufffd ";
    	  throw new RuntimeException(msg+e.getMessage());
      }
  }
	
	public static DatePeriod getInstance(String ferqCode,String initDate) {
	      try{
	    	  DatePeriod dp=(DatePeriod)((Class)childrenMap.get(ferqCode.toUpperCase())).newInstance();
	    	  // Same lookup, then init with the parsed string, so a parse failure is rethrown the
	    	  // same way.
	    	  dp.init(DateUtil.getDate(initDate));
	          return dp;
	      }catch(Exception e){
	    	  String msg="\u01b5\ufffd\u0223\ufffd"+ferqCode+"\ufffd\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\ufffd ";
	    	  throw new RuntimeException(msg+e.getMessage());
	      }
	  }
	
	public DatePeriod doNext() {
			return doNext(1);
		}
	/**
	 * 
	 * @param nextNum
	 *            表示后nextNum个交易期
	 * @return
	 */
	public abstract DatePeriod doNext(int nextNum);

	public DatePeriod doPrevious() {
			return doPrevious(1);
		}
	/**
	 * 取前perviousNum交易期
	 * 
	 * @param perviousNum
	 * @return
	 */
	public abstract DatePeriod doPrevious(int perviousNum);

	public abstract Date doFirstDay();

	public abstract Date doLastDay();

	public final Date currentDay() {
		return date;
	}
	

	public boolean equals(Object obj) {
		// Accepts obj whose class is this class or a subclass of it, and compares only the init
		// date, not the moved Calendar.
		if (obj == null || !getClass().isAssignableFrom(obj.getClass())) {
			return false;
		} else {
			DatePeriod b = (DatePeriod) obj;
			EqualsBuilder equalsBuilder = new EqualsBuilder().append(this.date,
					b.date);
			return equalsBuilder.isEquals();
		}
	}
 
	/**
	 * Throws ClassCastException for a non-DatePeriod; orders by the init date.
	 */
	public int compareTo(Object o) {
		DatePeriod b = (DatePeriod) o;
		return this.date.compareTo(b.date);
	}
 
	public String toString() {
		 // Prints the Calendar, so after doFirstDay or doNext it shows the moved position rather
		 // than date.
		 return c.getTime().toString();
	}

}
