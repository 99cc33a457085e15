/*
 * Reports the platform line separator, whether the JVM specification version is 1.4 or later, and
 * a memory snapshot rounded to megabytes.
 */
package com.milafen.env;

public class JVM {

	public static final String LINE_SEPERATOR = System.getProperty("line.separator");

	private static final double MEGA_BYTE = 1024 * 1024;

	// 1.4 及以上版本的 JVM
	public static boolean is14() {
		String v = System.getProperty("java.specification.version");
		// "1.8" passes by string comparison, while "9" or "11" lack the "1." prefix and pass at
		// once.
		return !v.startsWith("1.") || v.compareTo("1.4") >= 0;
	}

	// 空闲、已分配及最大内存(MB)
	public static String getMemorySnapshot() {
		Runtime r = Runtime.getRuntime();
		return new StringBuffer("free: ").append(Math.round(r.freeMemory() / MEGA_BYTE)).append("MB total: ")
				.append(Math.round(r.totalMemory() / MEGA_BYTE)).append("MB max: ")
				.append(Math.round(r.maxMemory() / MEGA_BYTE)).append("MB").toString();
	}
}
