/*
 * Wraps a holiday web service behind a shared singleton with three HTTP GET calls: fetch holiday
 * types, check one date and add a batch of dates. Each call checks its arguments and returns
 * CHECK_CODE_PARAM_INVALID (or an empty list) before any network work. It then ensures the base
 * URL ends with "/", appends an action path and query string, and runs a fresh HttpClient request.
 * The holiday-type call parses an XML list with a restricted XStream and turns it into maps; the
 * other two parse the body as an integer result code. Any Throwable during the request gives
 * CHECK_CODE_SYSTEM_EXCEPTION or an empty list, and the connection is always released in finally.
 */
package com.milafen.fmss.api.holiday;

import com.milafen.fmss.api.hessian.secure.NoSSLCertificateCheckSocketFactory;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: 节假日维护的API访问方法。
 * </p>
 */
public class HolidayManager {

  /**
   * One logger shared by all calls; request URLs and response bodies are logged at debug level.
   */
  private static final Log log = LogFactory.getLog(HolidayManager.class);

  // SSL连接协议
  private static String SSL_PROTOCOL = "https";
  // SSL连接端口
  private static int SSL_PORTS = 443;

  /**
   * Relative action paths, appended to the base URL only after a trailing "/" has been ensured.
   */
  private static final String HOLIDAY_TYPE_ACTION = "getHolidayTypes.action";
  private static final String HOLIDAY_CHECK_ACTION = "checkHoliday.action";
  private static final String HOLIDAY_ADD_ACTION = "addBatchHolidays.action";

  /**
   * 短日期格式：yyyy-MM-dd
   */
  public static final String SHORT_PATTERN = "yyyy-MM-dd";

  /**
   * Created eagerly at class load; the instance has no fields of its own, so sharing it across
   * threads shares no per-call state.
   */
  private static final HolidayManager instance = new HolidayManager();

  /**
   * Private so that callers must go through getInstance().
   */
  private HolidayManager() {

  }

  /**
   * 获取当前类的实例
   * 
   * @return 当前类的实例
   */
  public static HolidayManager getInstance() {
    return instance;
  }

  /*
   * 参数/返回值的分隔符
   */
  public static final String SEPARATOR = ",";

  
  /*
   * 参数/返回值 key值常量
   */
  public static final String HOLIDAY_TYPE = "HOLIDAY_TYPE";
  /**
   * Keys of the maps built by transform; callers read values with get(HOLIDAY_NAME) and the like.
   */
  public static final String HOLIDAY_NAME = "HOLIDAY_NAME";
  public static final String HOLIDAY_ENABLE = "HOLIDAY_ENABLE";
  public static final String HOLIDAY_REMARK = "HOLIDAY_REMARK";

  /**
   * 启用状态常量：启用
   */
  public static final String TYPE_ENABLED = "1";

  /**
   * 启用状态常量：停用
   */
  public static final String TYPE_DISABLED = "0";

  /**
   * 启用状态常量：无状态
   */
  public static final String TYPE_ALL = "";

  /** 节假日类型已停用 */
  public static final int CHECK_CODE_TYPE_DISABLED = 2;

  public static final int CHECK_CODE_TYPE_LOOSE = 6;

  /** 异常，请检查相关参数和连接是否正常/稳定 */
  public static final int CHECK_CODE_SYSTEM_EXCEPTION = -2;

  /** 参数不合法，请检查参数数据 */
  public static final int CHECK_CODE_PARAM_INVALID = -1;

  /** 是节假日 */
  public static final int CHECK_CODE_IS_HOLIDAY = 1;

  /** 非节假日 */
  public static final int CHECK_CODE_NOT_HOLIDAY = 0;

  /** 添加节假日日期成功 */
  public static final int CHECK_CODE_ADD_HOLIDAY_SUCC = 3;

  /** 参数列表中存在非法数据，请检查。 */
  public static final int CHECK_CODE_ADD_HOLIDAY_CONTAINS_INVALID = -3;
  
  /**
   * 获取节假日类型信息列表
   * @param baseURL 节假日服务的基础url
   * @param enabled 节假日类型的启用状态（0:停用 1:启用 ):节假日状态
   * @return 返回List，元素为HashMap，取值方式为 #.get(HOLIDAY_NAME)等 ；异常返回空List
   */
  public List getHolidayTypes(String baseURL, String enabled) {
    // A null or empty base URL returns an empty list without any request.
    if (StringUtils.isEmpty(baseURL)) {
      // 不能为空
      log.warn(new StringBuffer()
          .append(baseURL).toString());
      return new ArrayList();
    }

    if (!baseURL.endsWith("/")) { // 补全末尾的 /
      baseURL += "/";
    }
    // A null or empty enabled value appends TYPE_ALL, giving "?enabled=" with an empty value.
    String url = baseURL + new StringBuffer(HOLIDAY_TYPE_ACTION)
        .append("?enabled=").append(StringUtils.isNotEmpty(enabled) ? enabled
            : TYPE_ALL)
        .toString();
    // Stays empty when the body is empty or the request fails.
    List result = new ArrayList();
    HttpMethod method = null;

    // 日志
    log.debug(new StringBuffer("url:").append(url).append("------").toString());

    try {
      // The prefix test runs on the base URL, before the client is created, so the socket factory
      // reset applies to this request.
      if (baseURL.startsWith(SSL_PROTOCOL)) { // https 连接用平台的证书和主机名校验
        new NoSSLCertificateCheckSocketFactory()
            .resetHttpsProtocolSocketFactory(baseURL);
      }

      // The HTTP status is not checked; the body is read whatever the server answered.
      HttpClient client = new HttpClient();
      method = new GetMethod(url);
      client.executeMethod(method);

      // Decoded as UTF-8 whatever charset the headers declare; a null body throws here and ends in
      // the Throwable handler.
      String resp = new String(method.getResponseBody(), "UTF-8");
      XStream xstream = new XStream(new DomDriver(""));
      if (log.isDebugEnabled()) {
        // XStream is also used to dump the response headers, but only when debug logging is on.
        log.debug(new StringBuffer("header: ").append(xstream.toXML(method.getResponseHeaders())).toString());
        log.debug(resp);
      }

      // 截掉 </list> 之后的多余数据
      final String STR_END_TAG = "</list>";
      // Trimming uses the first "</list>". Example: "</list>" at index 10 gives end 17; if the
      // body is 22 characters long, the last 5 are logged and dropped.
      try {
        if (StringUtils.isNotEmpty(resp)) {
          if (resp.indexOf(STR_END_TAG) != -1) {
            // When the tag ends exactly at the end of the body, nothing follows it and the body is
            // kept as is.
            if (resp.indexOf(STR_END_TAG) + STR_END_TAG.length() < resp
                .length()) {
              log.warn(new StringBuffer("")
                  .append(
                      resp.substring(resp.indexOf(STR_END_TAG)
                          + STR_END_TAG.length()))
                  .toString());
              resp = resp.substring(0,
                  resp.indexOf(STR_END_TAG) + STR_END_TAG.length());
              log.warn(new StringBuffer("\ufffd\u0636\ufffd\ufffd\ufffd\ufffd:").append(resp).toString());
            } else {
              log.info("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
          }
        }
      } catch (StringIndexOutOfBoundsException e) {
        log.error("", e);
      }
      // end 修整

      if (StringUtils.isNotEmpty(resp)) { // 确认返回相应信息
        // Permissions must be set before fromXML; any XML naming a type outside the allowed set
        // makes fromXML throw, which the handler below turns into an empty result.
        restrictTypes(xstream);
        // A root element that is not a List throws ClassCastException, also caught below.
        List list = (List) xstream.fromXML(resp);
        if (list != null) {
          result = list;
        }
      } else {
        log.info("");
      }
    } catch (Throwable e) {
      // Catching Throwable means network, decoding, parsing and cast failures all leave result as
      // the empty list.
      log.error(new StringBuffer("")
          .append(url).toString(), e);
    } finally {
      // Runs on both success and failure, so the pooled connection is returned every time.
      if (method != null) { // 释放连接
        method.releaseConnection();
      }
    }

    // 返回结果转换为新封装的返回值
    return transform(result);
  }

  /**
   * 检查节假日合法性。
   * @param baseURL 节假日服务的基础url
   * @param date 待检查时间，格式：yyyy-MM-dd
   * @param holidayType 节假日类型
   * @see CHECK_CODE_IS_HOLIDAY
   * @see CHECK_CODE_NOT_HOLIDAY
   * @see CHECK_CODE_PARAM_INVALID
   * @see CHECK_CODE_SYSTEM_EXCEPTION
   * @see CHECK_CODE_TYPE_DISABLED
   * @see CHECK_CODE_TYPE_LOOSE
   * @return 检查结果码
   */
  public int checkHoliday(String baseURL, String date, String holidayType) {
    // Placeholder only; every path past validation overwrites it with the parsed code or
    // CHECK_CODE_SYSTEM_EXCEPTION.
    int result = CHECK_CODE_NOT_HOLIDAY;
    // Each required argument is checked in turn, and the first empty one returns
    // CHECK_CODE_PARAM_INVALID.
    if (StringUtils.isEmpty(baseURL)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }
    if (StringUtils.isEmpty(date)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }
    if (StringUtils.isEmpty(holidayType)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }
    try {
      // The parse is for validation only. SimpleDateFormat is lenient by default and parse(String)
      // reads from the start, so out-of-range fields roll over and trailing text is accepted.
      new SimpleDateFormat(SHORT_PATTERN).parse(date);
    } catch (ParseException e) {
      log.error("", e);
      return CHECK_CODE_PARAM_INVALID;
    }

    if (!baseURL.endsWith("/")) { // 补全末尾的 /
      baseURL += "/";
    }
    // date and holidayType go into the query string as given, without URL encoding.
    String url = baseURL + new StringBuffer(HOLIDAY_CHECK_ACTION)
        .append("?date=").append(date).append("&holidayType=")
        .append(holidayType).toString();
    // 日志
    log.debug(new StringBuffer("url:").append(url).append("------").toString());
    HttpMethod method = null;
    InputStream in = null;
    try {
      if (baseURL.startsWith(SSL_PROTOCOL)) { // https 连接用平台的证书和主机名校验
        new NoSSLCertificateCheckSocketFactory()
            .resetHttpsProtocolSocketFactory(baseURL);
      }
      HttpClient client = new HttpClient();
      method = new GetMethod(url);
      client.executeMethod(method);

      in = method.getResponseBodyAsStream();
      String resp = IOUtils.toString(in, "UTF-8");
      log.debug(resp);

      // The body must be a bare integer: "1" gives CHECK_CODE_IS_HOLIDAY; surrounding whitespace
      // or text makes parseInt throw, giving CHECK_CODE_SYSTEM_EXCEPTION.
      result = Integer.parseInt(resp);
    } catch (Throwable e) {
      log.error(new StringBuffer("").append(url).toString(), e);
      result = CHECK_CODE_SYSTEM_EXCEPTION;
    } finally {
      if (method != null) { // 释放连接
        method.releaseConnection();
      }
      // The stream is closed after the connection is released; a close failure is only logged and
      // does not change result.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          log.error(e);
        }
      }
    }

    return result;
  }

  
  /**
   * 检查节假日合法性。
   * @param url 节假日服务的基础url
   * @param date 待检查时间
   * @param holidayType 节假日类型
   * @see CHECK_CODE_IS_HOLIDAY
   * @see CHECK_CODE_NOT_HOLIDAY
   * @see CHECK_CODE_PARAM_INVALID
   * @see CHECK_CODE_SYSTEM_EXCEPTION
   * @see CHECK_CODE_TYPE_DISABLED
   * @see CHECK_CODE_TYPE_LOOSE
   * @return 检查结果码
   */
  public int checkHoliday(String url, Date date, String holidayType) {
    // Date overload: validates, formats the date with SHORT_PATTERN in the default time zone, and
    // delegates to the String version.
    if (StringUtils.isEmpty(url)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }
    if (date == null) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }
    if (StringUtils.isEmpty(holidayType)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }

    // Redundant but harmless, since the delegate only appends "/" when it is missing.
    if (!url.endsWith("/")) { // 补全末尾的 /
      url += "/";
    }

    return checkHoliday(url, new SimpleDateFormat(SHORT_PATTERN).format(date),
        holidayType);
  }

  /**
   * 添加节假日日期到假日列表中。
   * @param baseURL 节假日服务的基础url
   * @param holidayType 节假日类型
   * @param dates 节假日日期，格式：yyyy-MM-dd
   * @see CHECK_CODE_IS_HOLIDAY
   * @see CHECK_CODE_NOT_HOLIDAY
   * @see CHECK_CODE_PARAM_INVALID
   * @see CHECK_CODE_SYSTEM_EXCEPTION
   * @see CHECK_CODE_TYPE_DISABLED
   * @see CHECK_CODE_TYPE_LOOSE
   * @see CHECK_CODE_ADD_HOLIDAY_CONTAINS_INVALID
   * @see CHECK_CODE_ADD_HOLIDAY_SUCC
   * @return 返回添加节假日操作的结果状态
   */
  public int addHolidays(String baseURL, String holidayType, Set dates) {
    // dates itself is not validated; a null or empty set still sends a request with an empty dates
    // parameter.
    if (StringUtils.isEmpty(baseURL)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }
    if (StringUtils.isEmpty(holidayType)) {
      // 不能为空
      log.warn("");
      return CHECK_CODE_PARAM_INVALID;
    }

    if (!baseURL.endsWith("/")) { // 补全末尾的 /
      baseURL += "/";
    }

    
    // Example: a set holding "a" and "b" yields "a,b" or "b,a", following the set's iteration
    // order; a null set yields null.
    String strDates = join(dates, SEPARATOR);
    // A null or empty join result is replaced by "", so the query reads "?dates=&holidayType=...".
    String url = baseURL + new StringBuffer(HOLIDAY_ADD_ACTION)
        .append("?dates=").append(StringUtils.isNotEmpty(strDates) ? strDates
            : "").append("&holidayType=").append(holidayType).toString();

    // 日志
    log.debug(new StringBuffer("url:").append(url).append("------").toString());
    HttpMethod method = null;
    InputStream in = null;
    int result = CHECK_CODE_NOT_HOLIDAY;
    try {
      // https 连接用平台的证书和主机名校验
      if (baseURL.startsWith(SSL_PROTOCOL)) {
        new NoSSLCertificateCheckSocketFactory()
            .resetHttpsProtocolSocketFactory(baseURL);
      }
      HttpClient client = new HttpClient();
      method = new GetMethod(url);
      client.executeMethod(method);

      // 解析返回值
      in = method.getResponseBodyAsStream();
      String resp = IOUtils.toString(in, "UTF-8");

      // The server's integer is returned as is, for example CHECK_CODE_ADD_HOLIDAY_SUCC or
      // CHECK_CODE_ADD_HOLIDAY_CONTAINS_INVALID.
      result = Integer.parseInt(resp);
    } catch (Throwable e) {
      // 记录异常日志
      log.error(new StringBuffer("")
          .append(url).toString(), e);

      // 异常，返回系统异常码
      result = CHECK_CODE_SYSTEM_EXCEPTION;

    } finally {

      if (method != null) { // 释放连接
        method.releaseConnection();
      }
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          log.error(e);
        }
      }
    }

    // 返回
    return result;
  }

  /**
   * NoTypePermission.NONE clears every allowance first; then null, primitives, any List
   * implementation, HolidayTypeDO, String and Date are allowed.
   */
  private void restrictTypes(XStream xstream) {
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.allowTypeHierarchy(List.class);
    xstream.allowTypes(new Class[] { HolidayTypeDO.class, String.class,
        Date.class });
  }

  /**
   * Returns null for a null collection, otherwise the elements' string forms joined by separator.
   */
  private String join(Collection values, String separator) {
    if (values == null) {
      return null;
    }

    return StringUtils.join(values.iterator(), separator);
  }

  /**
   * Runs outside getHolidayTypes' try block, so an element that is not a HolidayTypeDO (for
   * example an allowed String) throws ClassCastException to the caller.
   */
  private List transform(List list) {
    List result = new ArrayList();

    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      HolidayTypeDO holidayType = (HolidayTypeDO) iterator.next();

      // One new map per element, keeping the list order; null getter values are stored as null
      // entries.
      Map map = new HashMap();
      map.put(HOLIDAY_TYPE, holidayType.getHolidayType());
      map.put(HOLIDAY_NAME, holidayType.getHolidayName());
      map.put(HOLIDAY_ENABLE, holidayType.getEnable());
      map.put(HOLIDAY_REMARK, holidayType.getRemark());

      result.add(map);
    }

    return result;
  }
}
