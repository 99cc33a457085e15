package com.milafen.fmss.api.servlet;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie and client address helpers for servlets.
 */
public class ServletHelper {

	/**
	 * @return the value of the named cookie, or null when the request has none
	 */
	public static String getCookieValue(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		// getCookies returns null when the request carries no cookies.
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			// Names compare case-sensitively; when a name repeats, the first one wins.
			if (cookies[i].getName().equals(name)) {
				return cookies[i].getValue();
			}
		}
		return null;
	}

	/**
	 * Sets a cookie for the whole host (path "/"), so the other systems under it read it too.
	 */
	public static void setCookie(HttpServletResponse response, String name, String value) {
		Cookie cookie = new Cookie(name, value);
		// No max age is set, so the browser drops the cookie when it closes.
		cookie.setPath("/");
		response.addCookie(cookie);
	}

	public static String getRemoteAddr(HttpServletRequest request) {
		// The address of the direct peer; behind a proxy this is the proxy's address.
		return request.getRemoteAddr();
	}
}
