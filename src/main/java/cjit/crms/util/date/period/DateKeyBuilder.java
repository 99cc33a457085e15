/*
 * Resolves a date variable against a key date: it builds the period for the frequency code,
 * initialises it with the parsed date and steps back one period; any other variable yields null.
 */
package cjit.crms.util.date.period;

import cjit.crms.util.date.DateUtil;

import java.text.ParseException;

public class DateKeyBuilder {

	public static String getDynamicDateString(String compVar,String keyCurrDate,String freqCode) throws ParseException{

		DatePeriod dp=DatePeriod.getInstance(freqCode);
		dp.init(DateUtil.stringToDate(keyCurrDate));
		if(compVar.equalsIgnoreCase("$$lterms"))
			//上一账期中对应的日期
			return DateUtil.dateToCrmsStringDate(dp.doPrevious().date);
		else if(compVar.equalsIgnoreCase("$lterme"))
			//上一账期最后一天
			return DateUtil.dateToCrmsStringDate(dp.doPrevious().doLastDay());
		else
			return null;
	}

}
