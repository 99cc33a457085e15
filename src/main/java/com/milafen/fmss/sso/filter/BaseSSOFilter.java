/*
 * Acts as a servlet filter that lets a request through only when a user id, carried in URL
 * parameters, cookies and the session, is accepted by a configured parent user system over HTTP.
 * On entry requests, chosen by the subclass's isSysEntry, doFilter checks the parent URLs against
 * the configured ones and saves them in cookies. It then decodes the user id from the URL,
 * confirms it through checkUser, calls the subclass's reLogin and stores the id in the session.
 * Other requests rely on the cookie and session ids, checking with the parent only when they
 * differ. An optional privilege check keeps a per-session map of URL rules, and static helpers
 * keep extra parameters in cookies as "key#value||" strings. init must run first because it sets
 * the mode flags and configured URLs.
 */
package com.milafen.fmss.sso.filter;

import cjit.crms.util.encode.Base64;
import cjit.fmss.webservice.UrlConnectService;

import com.milafen.fmss.api.servlet.ServletHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * Subclasses supply isSysEntry and reLogin and may extend setup through subsysInit, since init is
 * final.
 */
@SuppressWarnings("unchecked")
public abstract class BaseSSOFilter implements Filter {
	public final static String SSO_SESSION_USER_ID="SSO_SESSION_USER_ID";//用于session中保存登录信息
	public final static String SSO_COOKIE_USER_ID="SSO_COOKIE_USER_ID";//用于向客户端写Cookie中保存登录信息
	public final static String SSO_COOKIE_PARENT_INNER_URL="SSO_COOKIE_PARENT_INNER_URL";//用于向客户端写Cookie中保存内网访问父用户系统的URL
	public final static String SSO_COOKIE_PARENT_URL="SSO_COOKIE_PARENT_URL";//用于向客户端写Cookie中保存父用户系统的URL
	
	/**
	 * SSO系统id
	 */
 	public final static String SSO_SYSTEM_ID=SSO_SESSION_USER_ID;//用于存放sso系统自身需要存放在客户cookie和session中的命令及值 
 	/**
 	 * Set by init; switches checkUser to send the stored loginId instead of the user id and client
 	 * address, and makes getUserIdByURL store that loginId.
 	 */
 	private boolean oldUsys=false;
	private String parentUrl;//配置的父用户系统URL，只认此地址
	/**
	 * init fills this with parentUrl when the parentInnerUrl init parameter is empty.
	 */
	private String parentInnerUrl;//配置的内网访问父用户系统的URL，未配置时同parentUrl

	public void destroy() {
	}

	/**
	 * 
	 * 判断登陆依据 
	 * 0.是否为系统入口（非入口正常处理，入口需要执行以下步骤）
	 * 1.判断session中存放的userid是否存在
	 * 2.如果登陆信息存在，则进行下一步，否则判断从cookie中是否可以正确的获取user id
	 * 3.如果从cookie中可以正确的获取user id，则将cookie中的信息放到session中
	 * 4.如果session和cookie中都不存在登陆信息，则表示未登录，如果存在，则向客户端浏览器cookie中放入登陆信息
	 */
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws ServletException, IOException {		
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		//用session取代cookie
		String sUserId=getUserIdBySession(request,response);
		// Null when the cookie is missing or empty.
		String cUserId=getUserIdByCookie(request);
		//第一步
		if(isSysEntry(request,response)){
			String ssoParentUrl = getParentURL(request);
			String ssoParentInnerUrl = getParentInnerURL(request);
			// A null here means the URL was absent or differed from the configured value, so the
			// request is rejected and the chain is never called.
			if(ssoParentUrl==null||ssoParentInnerUrl==null){
				faultUser(request,response);
				return;
			}
			// Cookies are rewritten only when changed; later non-entry requests read the inner URL
			// back from this cookie when no parameter is given.
			if(!ssoParentUrl.equals(ServletHelper.getCookieValue(request,SSO_COOKIE_PARENT_URL))){
				ServletHelper.setCookie(response,SSO_COOKIE_PARENT_URL,ssoParentUrl);
			}
			if(!ssoParentInnerUrl.equals(ServletHelper.getCookieValue(request,SSO_COOKIE_PARENT_INNER_URL))) {
				ServletHelper.setCookie(response,SSO_COOKIE_PARENT_INNER_URL,ssoParentInnerUrl);
			}
			String uUserId=getUserIdByURL(request,response);//第二步,得到url中的参数
			// When URL, cookie and session all hold the same id, no remote check is made and
			// nothing is written.
			if(uUserId!=null&&uUserId.equals(cUserId)&&uUserId.equals(sUserId)){//第三步
				//正常访问流程
			}else{
				// Reached when, for example, the URL carries "u1" while the session holds "u2" or
				// nothing; the parent must confirm "u1" before anything is stored.
				if(uUserId==null||!checkUser(request,response,uUserId,ssoParentInnerUrl)){//判断该用户在父系统中是否存在
					faultUser(request,response);
					return;
				}
				if(!uUserId.equals(cUserId)){ //直接写Cookie和Session
					ServletHelper.setCookie(response,SSO_COOKIE_USER_ID,uUserId);
				}
				// The session attribute is set only after reLogin returns, and reLogin's return
				// value is ignored.
				if(!uUserId.equals(sUserId)){
					//之前未登录系统或者未以此用户登录系统
					reLogin(request,response,uUserId);
					request.getSession().setAttribute(SSO_SESSION_USER_ID,uUserId);
				}				
			}
		}else{//第一步
			//Cookie中的用户ID和session中的用户ID不匹配， 
			if(StringUtils.isEmpty(cUserId)||cUserId.equals(sUserId)){				
				// Here the cookie is either empty, which rejects, or equal to the session id,
				// which passes without any remote check.
				if(StringUtils.isEmpty(cUserId)){
					faultUser(request,response);
					return;
				}
			}else{//父系统Cookie
				// The cookie differs from the session id, for example after setUserId or another
				// entry request wrote a new id; that id is verified and then logged in.
				if(!checkUser(request,response,cUserId,getParentInnerURL(request))){//判断该用户在父系统中是否存在
					faultUser(request,response);
					return;
				}
				reLogin(request,response,cUserId);
				request.getSession().setAttribute(SSO_SESSION_USER_ID,cUserId);
			}
		}
		//获取用户权限
		if(accessLimit){
			// Uses the session id again, which the branches above may just have changed.
			if(!checkPrivs(request,response,getUserIdBySession(request,response),getParentInnerURL(request))){
				faultUser(request,response);
				return;
			}
		}
		chain.doFilter(request, response);
	}

    /**
     * Calls parentUrl + "/checkLogin.ajax?loginId=..."; a null parentUrl becomes the text "null".
     * An empty reply or "Err1000" means not valid, and any other reply counts as valid.
     */
    private boolean checkUser(HttpServletRequest request, HttpServletResponse response, String userId,String parentUrl) throws UnsupportedEncodingException, IOException {
        //判断是否在oldUsys模式内，如果在的话获取到userId
        UrlConnectService urlService = new UrlConnectService();
        String result = null;
        // Old mode is selected either by configuration or, per request, by a "useOldUsys"
        // attribute equal to "true".
        if(!oldUsys&&!"true".equals(request.getAttribute("useOldUsys"))){
            result = urlService.getResult(new StringBuffer(String.valueOf(parentUrl)).append("/checkLogin.ajax?").append("loginId=").append(userId).append("&addr=").append(ServletHelper.getRemoteAddr(request)).toString());
        }else{
            result = urlService.getResult(new StringBuffer(String.valueOf(parentUrl)).append("/checkLogin.ajax?").append("loginId=").append(getParamValue(request,"SSO_USYS_LOGINID")).toString());
        }
        if(StringUtils.isEmpty(result)||"Err1000".equals(result)) {
            return false;
        }
        return true;
    }
    /**
     * Enabled only when the "accessLimit" init parameter is "true".
     */
    private boolean accessLimit=false;
    private boolean checkPrivs(HttpServletRequest request,HttpServletResponse response,String userId,String parentUrl){
		//获取用户权限
		UrlConnectService urlService = new UrlConnectService();
		// The key uses the first path segment, e.g. "/app/page.do" gives
		// "SSO_SESSION_USER_ID_app".
		String key = new StringBuffer(SSO_SESSION_USER_ID).append("_").append(request.getRequestURI().substring(1).substring(0,request.getRequestURI().substring(1).indexOf("/"))).toString();
		String systemId = getParamValue(request,key);
		// When no stored system id exists, it comes from the base64 "systemId" parameter; with no
		// parameter access is denied, and an empty one gives "00003". setParam saves the result so
		// later requests find it.
		if(StringUtils.isEmpty(systemId)){
			systemId = request.getParameter("systemId");
			if(systemId==null) return false;
			systemId = StringUtils.isEmpty(systemId)?"00003":new String(Base64.decode(request.getParameter("systemId")));
			setParam(response,request,key,systemId);
		}			
		Map privsMap=null;
		/*
		 * 需要同步。防止用户在访问的过程中内存际问题
		 */
		synchronized(request.getSession()){
			privsMap=(Map) request.getSession().getAttribute("SSO_PRIVS");
			if(privsMap==null){
				String result = urlService.getResult(new StringBuffer(String.valueOf(parentUrl)).append("/checkPrivs.ajax?").append("loginId=").append(userId).append("&systemId=").append(systemId).toString());
				if(StringUtils.isNotEmpty(result)){
					JSONObject object = JSONObject.fromObject(result);
					privsMap = (Map) JSONObject.toBean(object,Map.class);
				}else{
					privsMap = new HashMap();
				}			
				request.getSession().setAttribute("SSO_PRIVS",privsMap);
			}
		}		
		// Each key is a path, optionally with a query, and its value "true" allows it. A matching
		// key with any other value denies at once, paths with no key are allowed, and permitted
		// never becomes false.
		Set privs = privsMap.keySet();
		Iterator it = privs.iterator();
		boolean permitted=true;
		while(it.hasNext()){
			String url = (String) it.next();
			String privsKey = url;
			String[] params = new String[0];
			String pureUrl;
			if(url.indexOf("?")!=-1) {
				params = url.substring(url.indexOf("?")+1).split("&");
				url = url.substring(0,url.indexOf("?"));		
			}
			// Drops the first path segment, e.g. "/app/a/b.do" gives "a/b.do".
			pureUrl=request.getRequestURI().replaceFirst("/[^/]+/","");
			if(pureUrl.equals(url)){
				if(params.length == 0){
                    if ("true".equals(privsMap.get(privsKey))) {
                        permitted=true;
                    }else
					    return false;
				}else{
					for(int i = 0;i < params.length;i++){
						if(StringUtils.isNotEmpty(params[i])){
							String[] param = params[i].split("=");		
							// A key such as "a/b.do?type=1" applies only when the request
							// parameter type equals "1"; pairs without "=" are ignored.
							if(param.length>1&&param[1].equals(request.getParameter(param[0]))){//正确的权限参数	
                                if ("true".equals(privsMap.get(privsKey))) {
                                    permitted=true;
                                }else
								    return false;
							}
						}
					}					
				}
			}
		}
		return permitted;
    }

	/**
	 * With the session id cleared, the next entry request runs reLogin again, and a non-entry
	 * request sees cookie and session differ, so it re-verifies.
	 */
	public void forceReLogin(HttpServletRequest request){
		request.getSession().setAttribute(SSO_SESSION_USER_ID,null);
	}

	/**
	 * Prefers the parentInnerUrl parameter and falls back to parentUrl, decoding each as URL then
	 * base64. Whichever is found must equal the configured inner URL or null is returned; with no
	 * parameter the cookie is checked the same way.
	 */
	private String getParentInnerURL(HttpServletRequest request) throws UnsupportedEncodingException, IOException {
		String parentUrl = request.getParameter("parentInnerUrl");
		if(StringUtils.isEmpty(parentUrl)){
			parentUrl = request.getParameter("parentUrl");			
		}
		if(StringUtils.isNotEmpty(parentUrl)){
			parentUrl = new String(Base64.decode(URLDecoder.decode(parentUrl,"utf-8")));	
			return parentUrl.equals(parentInnerUrl)?parentUrl:null;
		}else{
			parentUrl = ServletHelper.getCookieValue(request,SSO_COOKIE_PARENT_INNER_URL);
			if(StringUtils.isNotEmpty(parentUrl)){
				return parentUrl.equals(parentInnerUrl)?parentUrl:null;
			}
		}		
		return null;
	}

	/**
	 * Same check as getParentInnerURL, against the configured parentUrl and its own cookie.
	 */
	private String getParentURL(HttpServletRequest request) throws UnsupportedEncodingException, IOException {
		String parentUrl = request.getParameter("parentUrl");
		if(StringUtils.isNotEmpty(parentUrl)){
			parentUrl = new String(Base64.decode(URLDecoder.decode(parentUrl,"utf-8")));	
			return parentUrl.equals(this.parentUrl)?parentUrl:null;
		}else{
			parentUrl = ServletHelper.getCookieValue(request,SSO_COOKIE_PARENT_URL);
			if(StringUtils.isNotEmpty(parentUrl)){
				return parentUrl.equals(this.parentUrl)?parentUrl:null;
			}
		}		
		return null;
	}

	/**
	 * Writes an HTML page that shows an alert and sends the top window to the verified parent URL,
	 * or to about:blank when none matches.
	 */
	public void faultUser(HttpServletRequest request,HttpServletResponse response){
		//以下代码不可以删除，尽量避免上次页面访问缓存
		//生成响应信息的字符集
		response.setContentType("text/html;charset=GBK");
		// Any failure here is ignored so the headers and page are still written.
		try{
		response.setCharacterEncoding("GBK"); //设置响应信息的字符集
		}catch(Exception e){}
		//禁用页面缓存
		response.setHeader("Cache-Control","no-store, max-age=0, no-cache, must-revalidate");
		response.addHeader("Cache-Control","post-check=0, pre-check=0");
		response.setHeader("Pragma","no-cache");
		try {
			PrintWriter out = response.getWriter();
			String parentUrl = getParentURL(request);
			if(parentUrl==null) parentUrl = "about:blank";
			//转义后写入HTML属性中的JS字符串
			parentUrl = parentUrl.replace("&","&amp;").replace("\\","\\\\").replace("'","\\'").replace("\"","&quot;");
			out.print(new StringBuffer("<html><head></head><body onload=\"alert('\ufffd\u01f7\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\u05b9\ufffd\ufffd\ufffd\ufffd');window.top.location.href='")
			.append(parentUrl).append("'\"></body></html>").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only the cookie changes, so the next non-entry request finds cookie and session differ and
	 * verifies the new id.
	 */
	public static void setUserId(HttpServletResponse response,String userId){
		ServletHelper.setCookie(response,SSO_COOKIE_USER_ID,userId);
	}
	/**
	 * 设置参数到本系统中，在下次访问同父系统的子系统时，可以通过request获得此值
	 * @param response
	 * @param request
	 * @param key
	 * @param value
	 */
	public static void setParam(HttpServletResponse response,HttpServletRequest request,String key,String value){
		ServletHelper.setCookie(response,key,value);
		// The cookie is readable only on the next request, so the attribute makes the value
		// visible to getParamValue in this one.
		request.setAttribute(new StringBuffer("SSO_").append(key).toString(),value);
	}
	/**
	 * 设置参数到本系统cookie中，在下次访问同父系统的子系统时，可以通过request获得此值
	 * @param response
	 * @param request
	 * @param map
	 */
	public static void setParam(HttpServletResponse response,HttpServletRequest request,Map map){
		// Merges the map into one cookie per system, "COOKIES_" plus the first path segment, so
		// new values replace old ones with the same key. Keys must not contain "#" and entries
		// must not contain "||", or strToMap splits them differently.
		String sys = request.getRequestURI();
		sys = sys.substring(1);
		sys = sys.substring(0,sys.indexOf("/"));
		String key;
		Iterator it = map.keySet().iterator();
		String values = "";
		
		String cookieValue = ServletHelper.getCookieValue(request,new StringBuffer("COOKIES_").append(sys).toString());
		while(it.hasNext()){
			key = (String)it.next();	
			request.setAttribute(new StringBuffer("SSO_").append(key).toString(),map.get(key));

		}			
		Map tmp = strToMap(cookieValue);
		tmp.putAll(map);
		ServletHelper.setCookie(response,new StringBuffer("COOKIES_").append(sys).toString(),mapToStr(tmp));
	}
	
	/**
	 * 从request属性或者Cookie以及本系统的Cookie中获取参数值
	 * @param request
	 * @param key 
	 * @return
	 */
	public static String getParamValue(HttpServletRequest request,String key){
		// Lookup order: request attribute "SSO_"+key, then a cookie named key, then the per-system
		// combined cookie.
		Object value = request.getAttribute(new StringBuffer("SSO_").append(key).toString());
		if(value==null) value = ServletHelper.getCookieValue(request,key);
		if(value==null) {
			String sys = request.getRequestURI();
			sys = sys.substring(1);
			sys = sys.substring(0,sys.indexOf("/"));
			Map map = strToMap(ServletHelper.getCookieValue(request,new StringBuffer("COOKIES_").append(sys).toString()));
			value = map.get(key);
		}
		if(value==null) return null;
		return value.toString();
	}
 
	/**
	 * Splits on "||" and at the first "#", e.g. "a#1||b#x#y||" gives {a=1, b=x#y}; entries without
	 * "#" are dropped and null gives an empty map.
	 */
	public static Map strToMap(String values) {
		Map map = new HashMap();
		if(values == null) return map;
		String[] entries = values.split("\\|\\|");		
		String[] entry;
		if(values!=null){
			for(int i = 0;i < entries.length;i++){
				entry = entries[i].split("#", 2);
				if(entry!=null&&entry.length>1)
					map.put(entry[0],entry[1]);
			}
			return map;
		}
		return map;
	}

	/**
	 * Skips null values and leaves a trailing separator, e.g. {a=1} gives "a#1||"; the order
	 * follows the map's iteration.
	 */
	public static String mapToStr(Map map) {
		Iterator it = map.keySet().iterator();
		String values = "";
		String key;
		while(it.hasNext()){
			key = (String)it.next();	
			if(map.get(key)!=null)
			values += key + "#" + map.get(key) + "||"; 
		}	
		return values;
	}

	private String getUserIdByCookie(HttpServletRequest request) {
		String cookieUserId = ServletHelper.getCookieValue(request,SSO_COOKIE_USER_ID);
		if(StringUtils.isEmpty(cookieUserId)){//尚未有cookie
			return null;
		}else{//有一个cookie
			return cookieUserId;
		}
	}
	/**
	 * 从URL参数中获取当前登录用户ID
	 * @param request
	 * @param response
	 * @return 为空时，表示未取得用户信息，未登录父系统
	 * @throws IOException 
	 */		
	public String getUserIdByURL(HttpServletRequest request,HttpServletResponse response) throws IOException{
		//取得url中的userId	
		String userId = request.getParameter("userId"); 
		if(StringUtils.isEmpty(userId)){//尚未登录
			return null;
		}else{//登陆
			// The id is URL-decoded and then base64-decoded; loginId is decoded the same way and
			// kept only in old mode, for checkUser.
			userId = new String(Base64.decode(URLDecoder.decode(userId,"utf-8")));			
			String loginId = new String(Base64.decode(URLDecoder.decode(StringUtils.defaultString(request.getParameter("loginId")),"utf-8")));
			if(oldUsys){
				setParam(response,request,"SSO_USYS_LOGINID",loginId);
			}
			// An id that decodes to empty is treated as not logged in.
			if(StringUtils.isEmpty(userId)){//如果登录信息非法，则等同于未登录
				return null;
			}else//未进行校验
			return userId;
		}
	}
	
	/**
	 * 用户重登陆
	 * @param request
	 * @param response
	 * @param userId
	 */
	public abstract int reLogin(HttpServletRequest request, HttpServletResponse response, String userId);
	
	/**
	 * getSession() creates a session if none exists, so this returns null rather than failing for
	 * a new visitor.
	 */
	private String getUserIdBySession(HttpServletRequest request,HttpServletResponse response){
		return (String) request.getSession().getAttribute(SSO_SESSION_USER_ID);
	}
	 
	/**
	 * 此钩子主要作用为判断源针对的系统的入口是否为登陆入口。
	 * @param request
	 * @param response
	 */
	public abstract boolean isSysEntry(HttpServletRequest request,HttpServletResponse response);
 
	/**
	 * When parentUrl is not configured, no decoded URL can equal it, so every entry request is
	 * rejected; subsysInit runs last, after all fields are set.
	 */
	public final void init(FilterConfig filterConfig) throws ServletException {
		if("true".equals(filterConfig.getInitParameter("accessLimit"))){//权限
			accessLimit=true;
		}
		if("true".equals(filterConfig.getInitParameter("oldUsys"))){//旧用户系统模式，需要使用其loginId
			oldUsys=true;
		}
		parentUrl=filterConfig.getInitParameter("parentUrl");
		parentInnerUrl=StringUtils.defaultIfEmpty(filterConfig.getInitParameter("parentInnerUrl"),parentUrl);
		subsysInit(filterConfig);
    }
	/**
	 * 子系统初始化，如spring上下文的读取等
	 * @param filterConfig void
	 * @throws ServletException 
	 */
	public void subsysInit(FilterConfig filterConfig) throws ServletException{
		
	}
	
}
