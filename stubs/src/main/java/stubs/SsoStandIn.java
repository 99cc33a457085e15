/*
 * Stand-in for the SSO parent system (a sign-in service that is not rebuilt), not the real system:
 * answers checkLogin.ajax and checkPrivs.ajax from the users and privileges in stubs/sso-users.txt.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

public class SsoStandIn implements HttpHandler {
	private final Set users = new HashSet();
	private final List privileges = new ArrayList(); // String[] {loginId, systemId, url, true/false}

	public SsoStandIn() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("stubs/sso-users.txt"), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] row = line.split("\\|");
				users.add(row[0]);
				if (row.length == 4) {
					privileges.add(row);
				}
			}
		}
		reader.close();
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map params = HolidayStandIn.params(exchange);
		String loginId = (String) params.get("loginId");
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/checkLogin.ajax")) {
			HolidayStandIn.reply(exchange, 200, users.contains(loginId) ? "OK" : "Err1000", "text/plain");
		} else if (path.endsWith("/checkPrivs.ajax")) {
			JSONObject privs = new JSONObject();
			for (Iterator it = privileges.iterator(); it.hasNext();) {
				String[] row = (String[]) it.next();
				if (row[0].equals(loginId) && row[1].equals(params.get("systemId"))) {
					privs.put(row[2], row[3]);
				}
			}
			HolidayStandIn.reply(exchange, 200, privs.toString(), "application/json");
		} else {
			HolidayStandIn.reply(exchange, 404, "unknown action", "text/plain");
		}
	}
}
