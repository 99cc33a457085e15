/*
 * Stand-in for the holiday service, not the real service: answers getHolidayTypes.action,
 * checkHoliday.action and addBatchHolidays.action with HolidayManager's codes. The holiday types are
 * seeded from stubs/holiday-types.txt; the holidays added are kept in memory only.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HolidayStandIn implements HttpHandler {
	private static final String[] FIELDS = { "holidayType", "holidayName", "enable", "remark" };
	private final Map types = new LinkedHashMap(); // type -> String[] in the order of FIELDS
	private final Map holidays = new HashMap(); // type -> Set of yyyy-MM-dd

	public HolidayStandIn() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("stubs/holiday-types.txt"), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] type = line.split("\\|", -1);
				types.put(type[0], type);
				holidays.put(type[0], new HashSet());
			}
		}
		reader.close();
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map params = params(exchange);
		String path = exchange.getRequestURI().getPath();
		String typeId = (String) params.get("holidayType");
		String[] type = typeId == null ? null : (String[]) types.get(typeId);
		if (path.endsWith("/getHolidayTypes.action")) {
			reply(exchange, 200, typesXml((String) params.get("enabled")), "text/xml");
		} else if (path.endsWith("/checkHoliday.action")) {
			String day = day((String) params.get("date"));
			String code = type == null || day == null ? "-1" : "0".equals(type[2]) ? "2"
					: ((Set) holidays.get(typeId)).contains(day) ? "1" : "0";
			reply(exchange, 200, code, "text/plain");
		} else if (path.endsWith("/addBatchHolidays.action")) {
			reply(exchange, 200, add(typeId, type, (String) params.get("dates")), "text/plain");
		} else {
			reply(exchange, 404, "unknown action", "text/plain");
		}
	}

	private String typesXml(String enabled) {
		StringBuffer xml = new StringBuffer("<list>\n");
		for (Iterator it = types.values().iterator(); it.hasNext();) {
			String[] type = (String[]) it.next();
			if (enabled != null && enabled.length() > 0 && !enabled.equals(type[2])) {
				continue;
			}
			xml.append("  <com.milafen.fmss.api.holiday.HolidayTypeDO>\n");
			for (int i = 0; i < FIELDS.length; i++) {
				xml.append("    <").append(FIELDS[i]).append('>')
						.append(type[i].replace("&", "&amp;").replace("<", "&lt;"))
						.append("</").append(FIELDS[i]).append(">\n");
			}
			xml.append("  </com.milafen.fmss.api.holiday.HolidayTypeDO>\n");
		}
		return xml.append("</list>").toString();
	}

	private String add(String typeId, String[] type, String dates) {
		if (type == null || dates == null || dates.length() == 0) {
			return "-1";
		}
		if ("0".equals(type[2])) {
			return "2";
		}
		Set days = new HashSet();
		String[] items = dates.split(",");
		for (int i = 0; i < items.length; i++) {
			String day = day(items[i].trim());
			if (day == null) {
				return "-3"; // nothing is added when one date is invalid
			}
			days.add(day);
		}
		((Set) holidays.get(typeId)).addAll(days);
		return "3";
	}

	/** The date as yyyy-MM-dd, or null when it is not a real date in that form. */
	private static String day(String text) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		return date == null || position.getIndex() != text.length() ? null : format.format(date);
	}

	static Map params(HttpExchange exchange) throws IOException {
		Map params = new HashMap();
		String query = exchange.getRequestURI().getRawQuery();
		String[] pairs = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			String[] pair = pairs[i].split("=", 2);
			params.put(URLDecoder.decode(pair[0], "UTF-8"),
					pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		return params;
	}

	static void reply(HttpExchange exchange, int status, String text, String contentType) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
