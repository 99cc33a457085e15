/*
 * Tests only the yyyy-MM-dd digit shape of a whole string, not that the date exists.
 */
package com.milafen.fmss.api.hessian;

/**
 * 用于checke 下调用规范
 *
 */
public class InvokeValidate {

	public static boolean checkDataDate(String dataDate){
		return dataDate.matches("\\d{4}-\\d{2}-\\d{2}");
	}
}
