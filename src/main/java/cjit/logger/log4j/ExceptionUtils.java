/*
 * Looks up localized message text in the fmss-messages resource bundle and fills in $name
 * placeholders from a parameter map. A static default locale, changeable through setLocale, is
 * used whenever a caller passes none. The convenience overloads all route to the three-argument
 * getMessage.
 */
package cjit.logger.log4j;

import cjit.crms.util.StringUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ExceptionUtils {
	private static Locale locale = Locale.getDefault();
	private static Logger log = Logger
			.getLogger(ExceptionUtils.class);

	public static void setLocale(Locale locale) {
		// A null locale is ignored, and the previous default is kept.
		if (locale == null)
			return;
		ExceptionUtils.locale = locale;
	}

	public static String getMessage(String key, Map params, Locale locale) {
		String value = null;
		try {
			if (locale == null) {
				locale = ExceptionUtils.locale;
			}
			ResourceBundle rb = ResourceBundle.getBundle("fmss-messages",
					locale);
			value = rb.getString(key);
			if (StringUtils.isEmpty(value)) {
				// This throw is caught just below, so an empty value also ends as an empty string.
				throw new IllegalArgumentException("ecc Message Key:["+key+"] is incorrect!");
			}
			if (params != null && !params.isEmpty()) {
				// 用参数值替换消息中的 $参数名 占位符
				Iterator it = params.keySet().iterator();
				while (it.hasNext()) {
					String k = it.next().toString();
					// The token "$" plus each key is handed to StringUtil.replaceStr with that
					// key's value. A null value throws here and so yields an empty message.
					value = StringUtil.replaceStr(value, "$" + k, params
							.get(k).toString());
				}
			}
		} catch (Throwable e) {
			// Any failure, such as a missing bundle or key, is logged and returned as an empty
			// string instead of propagating.
			log.error("log failed : key" + key + " , param:" + params + " local:"
					+ locale + " ,will return empty msg . ", e);
			return "";
		}
		return value;
	}

	public static String getMessage(String key){
		return getMessage(key,null,null);
	}

	public static String getMessage(String key,Locale locale){
		return getMessage(key,null,locale);
	}

	public static String getMessage(String key,Map params){
		return getMessage(key,params,null);
	}
}
