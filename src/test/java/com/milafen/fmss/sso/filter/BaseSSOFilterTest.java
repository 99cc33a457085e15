package com.milafen.fmss.sso.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import stubs.PlatformStandIn;

/**
 * BaseSSOFilter with the SSO parent system stand-in as its configured parentUrl.
 */
public class BaseSSOFilterTest {
  private static ConfigurableApplicationContext standIn;
  private static String parentUrl;

  /**
   * Fills in the two hooks: reLogin records the user id it is given and returns 0, and only URIs
   * ending in /index.do count as the system entry.
   */
  static class TestFilter extends BaseSSOFilter {
    String reLoginUserId;

    public int reLogin(HttpServletRequest request, HttpServletResponse response, String userId) {
      reLoginUserId = userId;
      return 0;
    }

    public boolean isSysEntry(HttpServletRequest request, HttpServletResponse response) {
      return request.getRequestURI().endsWith("/index.do");
    }
  }

  @BeforeClass
  public static void startStandIn() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    standIn = PlatformStandIn.start(port);
    parentUrl = "http://127.0.0.1:" + port + "/sso";
  }

  @AfterClass
  public static void stopStandIn() {
    standIn.close();
  }

  @Test
  public void entryOfAKnownUserSignsInAndPasses() throws Exception {
    TestFilter filter = filter(false);
    MockHttpServletRequest request = entry("u1");
    MockHttpServletResponse response = new MockHttpServletResponse();
    MockFilterChain chain = new MockFilterChain();
    filter.doFilter(request, response, chain);
    // The chain holding the very same request object shows the filter passed it on unwrapped.
    assertSame(request, chain.getRequest());
    // reLogin is handed the decoded id, not its Base64 text.
    assertEquals("u1", filter.reLoginUserId);
    assertEquals("u1", request.getSession().getAttribute(BaseSSOFilter.SSO_SESSION_USER_ID));
    // Both cookies carry decoded values, and the parent URL cookie equals the configured
    // parentUrl.
    assertEquals("u1", response.getCookie(BaseSSOFilter.SSO_COOKIE_USER_ID).getValue());
    assertEquals(parentUrl, response.getCookie(BaseSSOFilter.SSO_COOKIE_PARENT_URL).getValue());
    MockHttpServletRequest withoutLoginId = entry("u2");
    // Without loginId the entry must still pass.
    withoutLoginId.removeParameter("loginId");
    chain = new MockFilterChain();
    filter.doFilter(withoutLoginId, new MockHttpServletResponse(), chain);
    assertSame(withoutLoginId, chain.getRequest());
  }

  @Test
  public void entryOfAnUnknownUserGetsTheFaultPage() throws Exception {
    MockHttpServletRequest request = entry("nobody");
    MockHttpServletResponse response = new MockHttpServletResponse();
    MockFilterChain chain = new MockFilterChain();
    filter(false).doFilter(request, response, chain);
    // A null chain request means the filter stopped the request.
    assertNull(chain.getRequest());
    assertNull(request.getSession().getAttribute(BaseSSOFilter.SSO_SESSION_USER_ID));
    // The fault page sends the top window to the parent system and is written exactly once.
    assertTrue(response.getContentAsString().contains("window.top.location.href='" + parentUrl + "'"));
    assertEquals(1, StringUtils.countMatches(response.getContentAsString(), "<html>"));
  }

  @Test
  public void entryWithoutUserIdOrParentUrlGetsTheFaultPage() throws Exception {
    String[] missing = { "userId", "parentUrl" };
    for (int i = 0; i < missing.length; i++) {
      MockHttpServletRequest request = entry("u1");
      // Each run lacks one of the two parameters, and either gap must stop the request with the
      // fault page.
      request.removeParameter(missing[i]);
      MockHttpServletResponse response = new MockHttpServletResponse();
      MockFilterChain chain = new MockFilterChain();
      filter(false).doFilter(request, response, chain);
      assertNull(missing[i], chain.getRequest());
      assertTrue(missing[i], response.getContentAsString().contains("window.top.location.href="));
    }
  }

  @Test
  public void paramsSetAsAMapAreReadBackWhole() {
    MockHttpServletResponse response = new MockHttpServletResponse();
    Map params = new HashMap();
    params.put("back", "main.do#tab2");
    // The map is stored in the response's cookies, which the second request, to another URI, sends
    // back.
    BaseSSOFilter.setParam(response, new MockHttpServletRequest("GET", "/app/a.do"), params);
    MockHttpServletRequest next = new MockHttpServletRequest("GET", "/app/b.do");
    next.setCookies(response.getCookies());
    // The value, with its dot and #, must come back unchanged.
    assertEquals("main.do#tab2", BaseSSOFilter.getParamValue(next, "back"));
  }

  @Test
  public void privilegesDecideWithAccessLimit() throws Exception {
    TestFilter filter = filter(true);
    // With accessLimit on, delete.do is refused and list.do is allowed for u1 in system 00003;
    // with it off, delete.do passes too.
    assertFalse(passes(filter, "/app/report/delete.do"));
    assertTrue(passes(filter, "/app/report/list.do"));
    assertTrue(passes(filter(false), "/app/report/delete.do"));
  }

  private static TestFilter filter(boolean accessLimit) throws Exception {
    TestFilter filter = new TestFilter();
    MockFilterConfig config = new MockFilterConfig();
    config.addInitParameter("parentUrl", parentUrl);
    // Init parameters are text, so accessLimit is given as true or false.
    config.addInitParameter("accessLimit", String.valueOf(accessLimit));
    filter.init(config);
    return filter;
  }

  private static MockHttpServletRequest entry(String userId) throws Exception {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/index.do");
    // Each parameter is the Base64 of the UTF-8 bytes, then URL-encoded: u1 becomes dTE=, then
    // dTE%3D. The mock stores the value as given, so the filter itself must undo both steps.
    request.setParameter("userId", base64(userId));
    request.setParameter("loginId", base64(userId));
    request.setParameter("parentUrl", base64(parentUrl));
    return request;
  }

  private static String base64(String text) throws Exception {
    return URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(text.getBytes("UTF-8")), "UTF-8");
  }

  /** A signed-in user's request (session and cookies set) for system 00003. */
  private static boolean passes(TestFilter filter, String uri) throws Exception {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
    // The session user and cookies make the request look signed in, so no entry parameters are
    // needed.
    request.getSession().setAttribute(BaseSSOFilter.SSO_SESSION_USER_ID, "u1");
    request.setCookies(new Cookie[] { new Cookie(BaseSSOFilter.SSO_COOKIE_USER_ID, "u1"),
        new Cookie(BaseSSOFilter.SSO_COOKIE_PARENT_INNER_URL, parentUrl),
        new Cookie(BaseSSOFilter.SSO_SESSION_USER_ID + "_app", "00003") });
    MockFilterChain chain = new MockFilterChain();
    filter.doFilter(request, new MockHttpServletResponse(), chain);
    // The chain holds a request only when the filter let it through.
    return chain.getRequest() != null;
  }
}
