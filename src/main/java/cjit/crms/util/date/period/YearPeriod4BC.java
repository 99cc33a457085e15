/*
 * Period bounded by days that BCPeriodUtil.ifM1D1 accepts. The first day is found by walking dt
 * back and the last by walking it forward. Next and previous periods repeat that walk a given
 * number of times, then re-initialise this period at the new date before returning a new one.
 */
package cjit.crms.util.date.period;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * <p>以一搜索日为一年，上次搜索日到本次搜索日前一天为止（类似财务上的会计年度）</p>
 */
public class YearPeriod4BC extends DatePeriod {

    public YearPeriod4BC(Date date) {
        super(date);
    }

    public YearPeriod4BC() {
        super();
    }

    public Date doFirstDay() {
        // Returns at once when ifM1D1 accepts c or when dt falls on 1 January.
        if ((BCPeriodUtil.ifM1D1(c))||(dt.getMonthOfYear()==1&&dt.getDayOfMonth()==1))
            return c.getTime();
        DateTime mDays=dt;
        // The do-while steps at least one day before testing, so a start day that ifM1D1 accepts
        // is only returned through the check above.
        do{
            mDays=mDays.minusDays(1);
        }while(!BCPeriodUtil.ifM1D1(mDays.toGregorianCalendar()));
        return mDays.toDate();
    }

    public Date doLastDay() {
        // Returns at once when ifM1D1 accepts c or when dt falls on 31 December.
        if ((BCPeriodUtil.ifM1D1(c))||(dt.getMonthOfYear()==12&&dt.getDayOfMonth()==31))
            return c.getTime();
        DateTime pDays=dt;
        // Stops on the first later day that ifM1D1 accepts, or on the first day whose next day it
        // accepts, so the result is either such a day or the day before one.
        do{
            pDays=pDays.plusDays(1);
        }while(!BCPeriodUtil.ifM1D1(pDays.toGregorianCalendar())&&!BCPeriodUtil.ifM1D1(pDays.plusDays(1).toGregorianCalendar()));
        return pDays.toDate();
    }

    public DatePeriod doNext(int nextNum) {
        DateTime pDays=new DateTime(doLastDay());
        // Each pass advances at least one day under the same stop rule; with nextNum 0 or less the
        // loop is skipped and the last day itself is used.
        for(int i = 1; i <= nextNum; i++){
        do{
            pDays=pDays.plusDays(1);
        }while(!BCPeriodUtil.ifM1D1(pDays.toGregorianCalendar())&&!BCPeriodUtil.ifM1D1(pDays.plusDays(1).toGregorianCalendar()));
        }
        // Moves this period's own date as well as building the returned one.
        init(pDays.toDate());
        return new YearPeriod4BC(pDays.toDate());
    }

    public DatePeriod doPrevious(int perviousNum) {
        DateTime minusDays=dt;
        for(int i = 1; i <= perviousNum; i++){
            // Each pass walks back at least one day and stops on a day ifM1D1 accepts or on the
            // day before one; a count of 0 leaves dt unchanged.
            do{
                minusDays=minusDays.minusDays(1);
            }while(!BCPeriodUtil.ifM1D1(minusDays.toGregorianCalendar()) && !BCPeriodUtil.ifM1D1(minusDays.plusDays(1).toGregorianCalendar()));
        }
        // Moves this period's own date to the result, as doNext does.
        init(minusDays.toDate());
        return new YearPeriod4BC(minusDays.toDate());
    }

    public Object clone() {
        return new YearPeriod4BC(date);
    }
}
