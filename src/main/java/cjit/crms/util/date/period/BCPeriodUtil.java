/*
 * Read-only calendar predicates used by MonthPeriod4BC: each reads month, day of month or day of
 * week from the given Calendar through the getters at the bottom and compares it with fixed
 * values. None of them changes the Calendar.
 */
package cjit.crms.util.date.period;

import java.util.Calendar;

public class BCPeriodUtil {

	public static boolean ifM1D1(Calendar c) {
		int curMonth=getMonth(c);
		int curDayOfMonth=getDayOfMonth(c);
		if(curMonth==1&&curDayOfMonth==1)
			return true; 
		return false;
	}
    
	public static boolean ifLastQuarter(Calendar c) {
		int curMonth=getMonth(c);
		if(curMonth==10||curMonth==11||curMonth==12)
			return true; 
		return false;
	}
    
    public static boolean ifFirstQuarter(Calendar c) {
    	int curMonth=getMonth(c);
		if(curMonth==3||curMonth==2||curMonth==1)
			return true; 
		return false;
	}
    
    public static boolean ifQuartMonth(Calendar c) {
    	int curMonth=getMonth(c);
		if(curMonth==3||curMonth==6||curMonth==9||curMonth==12)
			return true; 
		return false;
	}
    public static boolean ifLastMonth(Calendar c) {
    	int curMonth=getMonth(c);
		if(curMonth==12)
			return true; 
		return false;
	}

    /**
     * True for January 2 through 31, so within January it is exactly the complement of ifM1D1.
     */
    public static boolean ifM1DX(Calendar c) {
    	int curMonth=getMonth(c);
		int curDayOfMonth=getDayOfMonth(c);
		if(curMonth==1&&curDayOfMonth!=1)
			return true; 
		return false;
	}
    
    /*
     *  判断是不是在周一、周二、周三
     */
    public static boolean ifW123(Calendar c) {
        int i=getDayOfWeek(c);
		if(i==2||i==3||i==4)
			return true;
		return false;
	}
    
    
    public static int getYear(Calendar c){
    	return c.get(Calendar.YEAR);
    }    
    public static int getMonth(Calendar c){
    	// Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December;
    	// every month test above compares against this 1-based value.
    	return c.get(Calendar.MONTH)+1;
	}
    public static int getDayOfMonth(Calendar c){
    	return c.get(Calendar.DAY_OF_MONTH);
	}
    public static int getDayOfWeek(Calendar c){
    	return c.get(Calendar.DAY_OF_WEEK);
	}
    
}
