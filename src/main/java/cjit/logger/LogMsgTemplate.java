/*
 * Builds one fixed log message around a caller-supplied context, adding the affected-functions
 * clause only when that argument is non-null.
 */
package cjit.logger;

public class LogMsgTemplate {
	
	public static String getUnpredictableExceptionMsg(String context,String effectFunctions){
		return "\u03f5\u0373\ufffd\u06b4\ufffd\ufffd?"+context+"\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3,\ufffd\ufffd\ufffd\ufffd!"+(effectFunctions == null?"" : "\u03f5\u0373\ufffd\ufffd\ufffd\u0723\ufffd"+effectFunctions+"\ufffd\ufffd\ufffd\ufffd\u04f0\ufffd\ufffd.");
	}
	
	
}
