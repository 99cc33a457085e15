/*
 * Extracts the host part of a URL string with a regular expression and logs it at debug level;
 * main prints the result for two sample URLs.
 */
package cjit.crms.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class URLUtils {
	private static final Logger logger = Logger.getLogger(URLUtils.class);

	public URLUtils() {

	}

	// 从浏览器地址栏中的 URL 获取请求服务器地址

	public static String getRequestServerName(String url) {
		 
		Pattern pattern = null;
		
		if (url.indexOf("://") >= 0) {
			pattern = Pattern.compile("://([^:/]*)"); 
		} else {
			pattern = Pattern.compile("([^:/]*)"); 
		}
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			String address = matcher.group(1);
			if (logger.isDebugEnabled()) {
				logger.debug("getRequestServerName(String) - " + address);
			}
			return address;
		}
		return null;
	}
	
	public static void main(String args[]){

		System.out.println(URLUtils.getRequestServerName("http://localhost:9000/fmss/goLoginJsp.ajax"));
		System.out.println(URLUtils.getRequestServerName("http://127.0.0.1:9000/fmss/goLoginJsp.ajax"));

	}

}
