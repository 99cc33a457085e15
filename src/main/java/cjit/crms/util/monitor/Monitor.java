/*
 * Measures elapsed wall-clock time between monitor() and endMonitor(). It prints a timing
 * description plus free heap memory to standard output, and appends the same text to a date-named
 * file. The caller keeps the value returned by monitor() and passes it back as begin.
 */
package cjit.crms.util.monitor;

import cjit.crms.util.NumberUtil;
import cjit.crms.util.date.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Monitor {
	/**
	 * Bytes per megabyte, so freeMemory() divided by this gives megabytes.
	 */
	private static final double M_ZHAO = 1024 * 1024;

	public static long monitor() {
		return System.currentTimeMillis();
	}

	public static void endMonitor(double begin) {
		endMonitor("\ufffd\ufffd\ufffd(monitor)", begin);
	}

	public static double endMonitor(String callCtx, double begin) {
		long endTime = System.currentTimeMillis();
		// Milliseconds; for example, begin 1000 and end 3500 give 2500, which is reported as
		// 2500/1000 = 2.5 seconds.
		double expense = endTime - begin;
		
		String sumupStr = getPerformanceDesc(callCtx, expense);
		String leftMemory = new StringBuffer(" \r\n left memory: ").append(Runtime.getRuntime().freeMemory()/M_ZHAO).append("M").toString();
		
		System.out.println(sumupStr);
		System.out.println(leftMemory);
		try {
			// The relative path puts the file in the working directory. Append mode keeps earlier
			// entries, and an IOException is only printed, so the elapsed time is still returned.
			File f = new File(new StringBuffer("performanceMonitor_").append(DateUtil.getNowCrmsDateStr()).append(".txt").toString());
			FileWriter fw = new FileWriter(f, true);
			try {
			fw.write(new StringBuffer(String.valueOf(sumupStr)).append("\r\n").append(leftMemory).append("\r\n").toString());
			fw.flush();
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return expense;
	}

	public static String getPerformanceDesc(String callCtx, double expense) {
		String sumupStr = new StringBuffer("\r\n").append(DateUtil.getDateTimeString()).append(": [] ").append(Thread.currentThread().getName())
				.append(" \ufffd\ufffd\ufffd\u013f\ufffd\ufffd (monitor object) : ").append(callCtx).append("--->\r\n")
				.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd(monitor run time )  : ").append(expense).append("\ufffd\ufffd\ufffd\ufffd(milli-minute) ").append(NumberUtil.round(expense / 1000, 2))
				.append(" \ufffd\ufffd(second) ").append(NumberUtil.round(expense / (1000 * 60), 2)).append("\ufffd\ufffd(minute)").toString();
		return sumupStr;
		
	}
}
