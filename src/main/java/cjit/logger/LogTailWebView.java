/*
 * Keeps recent log output in an in-memory log4j appender and renders it as HTML for a web page,
 * together with details about the application server, the database, the JVM and the thread pool.
 * Spring passes in the servlet context, the application context, the JDBC template and the tail
 * length through instance setters, but each value is stored in a static field. The public static
 * getters therefore work only after that injection has happened and after setMaxTailLine has
 * installed the buffer appender. The server, database and JVM descriptions are built on first use
 * and cached in static strings, while the thread pool figures are read again on each request.
 * getLog and getWarnLog assemble a header, the colour-highlighted log lines and the environment
 * summary, and getLog4export turns such HTML back into plain text that uses "@@@" to mark line
 * ends.
 */
package cjit.logger;

import cjit.crms.util.StringUtil;
import cjit.crms.util.date.DateUtil;
import cjit.logger.log4j.DailyRollingFileAwareAppender;
import cjit.logger.log4j.FixedBufferAppender;

import com.milafen.env.JVM;

import edu.emory.mathcs.backport.java.util.concurrent.ScheduledThreadPoolExecutor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.util.HtmlUtils;

/**
 * <p>
 * Title: 用来在web界面上显示日志和JVM信息
 * </p>
 */
public class LogTailWebView implements ApplicationContextAware,
        ServletContextAware {

    private static Logger logger = Logger.getLogger(LogTailWebView.class);

    /**
     * Bytes per megabyte (1,048,576), used to turn Runtime memory figures into MB.
     */
    private static final int STORAGE_MEGA_BYTE = 1024 * 1024;

    /**
     * Static fields written by instance setters: every instance shares them, and whichever Spring
     * callback runs last sets the value.
     */
    private static ServletContext servletContext;

    private static ApplicationContext applicationContext;

    private static JdbcTemplate jdbcTemplate;// 主要用来取得数据库连接信息

    /**
     * Holds the name reported by DailyRollingFileAwareAppender, or "" when it reports none;
     * fileAbsolutePathPrefix holds the part before "fmss-logs", or an error message if that split
     * failed.
     */
    private static String completeFileName;

    private static String fileAbsolutePathPrefix;

    /**
     * Number of lines the buffer appender is created with; both log headers also show this number.
     */
    private static int maxTailLine;

    /**
     * Installed by setMaxTailLine; getLog and getWarnLog call it without a null check, so that
     * setter must have run before they are used.
     */
    private static FixedBufferAppender fixedBufferAppender;

    // ============= 第一次取数据库和JVM环境相关信息，并缓存起来.===============
    private static String sysInfo = null;// 系统环境信息汇总(包括应用服务器信息，数据库信息,JVM信息)

    /**
     * appServerInfo, dbInfo and jvmInfo hold full sections, each built once; the brief fields hold
     * short versions for the log header and are filled in the same calls as their full
     * counterparts.
     */
    private static String appServerInfo = null;

    private static String dbInfo = null;

    /**
     * Set only when the database query succeeds, so it stays null for as long as getDBinfo keeps
     * failing.
     */
    private static String dbBrief = null;// 用于显示简要数据库信息

    private static String jvmInfo = null;

    private static String jvmBrief = null;

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        LogTailWebView.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Setting the tail length is also what installs the UI appender and reads the log file name,
     * so Spring must call this setter for the log views to work.
     */
    public void setMaxTailLine(int maxTailLine) {
        LogTailWebView.maxTailLine = maxTailLine;
        // 初始化log4j.appender(将所见的日志缓存到自己的内容缓冲)
        initAppender(maxTailLine);
    }

    private void initAppender(int maxTailLine) {
        // The layout puts the MDC value requestURIWithQueryString in brackets just before the
        // padded level, e.g. "[] WARN  -[main] ..." when that entry is empty; renderLog4UI relies
        // on that "[] LEVEL" shape.
        fixedBufferAppender = new FixedBufferAppender(new PatternLayout(
                "%d [%X{requestURIWithQueryString}] %-5p -[%t] %m  [%c{1}:%M %L] %n"),
                maxTailLine);
        // Removing any earlier appender with the same name first stops repeated calls from
        // stacking duplicate buffers on the root logger.
        Logger.getRootLogger().removeAppender("UI_APPENDER");
        fixedBufferAppender.setName("UI_APPENDER");
        // With this threshold the buffer takes every event at DEBUG and above that reaches the
        // root logger.
        fixedBufferAppender.setThreshold(Level.DEBUG);
        Logger.getRootLogger().addAppender(fixedBufferAppender);
        // The log file name is read again each time the appender is reinstalled.
        initLogCompleteName();
    }

    /**
     * The static part (server, database and JVM sections) is cached in sysInfo once it holds the
     * database section; the thread pool status is appended fresh on every call, so it always
     * reflects the current moment.
     */
    private static String getSysEnvInfo() {
        String info = sysInfo;
        if (info == null) {
            StringBuffer sb = new StringBuffer(10000);
            String separator = "<span style=\"color:blue;font-weight:bolder;\">***************************************************************************************************</span><br>";
            sb.append(separator);
            sb
                    .append(
                            "<span style=\"color:blue;font-weight:bolder;\">\u04e6\ufffd\u00f7\ufffd\ufffd\ufffd\ufffd\ufffd\u017f\ufffd:</span><BR>")
                    .append(getServerContainerInfo()).append("<BR>");
            sb.append(
                    "<span style=\"color:blue;font-weight:bolder;\">\ufffd\ufffd\u077f\ufffd\u017f\ufffd:</span><BR>")
                    .append(getDBinfo()).append("<BR>");
            sb.append("<span style=\"color:blue;font-weight:bolder;\">JVM\ufffd\u017f\ufffd:</span><BR>")
                    .append(getJvmInfo()).append("<BR>");
            // A database failure is not cached, so the next call tries the database again.
            info = sb.toString();
            if (dbInfo != null) {
                sysInfo = info;
            }
        }
        // Wraps the cached text in a new buffer, so the per-call thread pool section never becomes
        // part of the cache.
        return new StringBuffer(info)
                .append(
                        "<span style=\"color:blue;font-weight:bolder;\">\ufffd\u07f3\u0333\ufffd\u02b5\u02b1\ufffd\u017f\ufffd:</span><BR>")
                .append(getThreadPoolRealtimeStatus()).append("<BR>")
                .append(
                        "<span style=\"color:blue;font-weight:bolder;\">***************************************************************************************************</span><br>")
                .toString();
    }

    /**
     * Example: "<span style=\"color:red;\">x</span><br>" becomes "x@@@". Both cases of br and
     * carriage returns become "@@@" first, then span opening tags are removed by a non-greedy
     * match up to the first quote-and-bracket, and closing tags are dropped; other tags and "\n"
     * are left unchanged.
     */
    public static String getLog4export(String log) {
        String exportLog = StringUtil.replace(log, "<br>", "@@@");// 对于<br>替换成@@@
        exportLog = exportLog.replaceAll("<BR>", "@@@");// '<BR>'替换成@@@
        exportLog = exportLog.replaceAll("\r", "@@@");// 回车替换成@@@
        exportLog = exportLog.replaceAll("<span.*?\">", "");// 对于<span
        // style=...>的删除
        exportLog = exportLog.replaceAll("</span>", "");// 删除</span>
        return exportLog;
    }

    /**
     * Joins the header, the highlighted buffer text and the environment summary with <BR>; this
     * fails with a NullPointerException if setMaxTailLine has not run.
     */
    public static String getLog() {
        String log = fixedBufferAppender.getLatentLog();
        StringBuffer sb = renderLog4UI(log);// 警告和错误日志加颜色凸现
        String prefix = getLogPrefix();
        return new StringBuffer(prefix).append("<BR>").append(sb.toString())
                .append("<BR>").append(getSysEnvInfo()).append("<BR>")
                .toString();
    }

    /**
     * Builds the same structure as getLog, but reads the appender's warn buffer and uses the warn
     * header.
     */
    public static String getWarnLog() {
        String log = fixedBufferAppender.getLatentWarnLog();
        StringBuffer sb = renderLog4UI(log);// 警告和错误日志加颜色凸现
        String prefix = getWarnLogPrefix();
        return new StringBuffer(prefix).append("<BR>").append(sb.toString())
                .append("<BR>").append(getSysEnvInfo()).append("<BR>")
                .toString();
    }

    /**
     * 为了实现颜色的输出 1)需要每行分隔 2)解析分隔后的每行，检查warn,error,fatal级别的,加不同的颜色
     */
    private static StringBuffer renderLog4UI(String log) {
        // Each line is HTML-escaped before any span is added, so characters such as < in a log
        // message show as text while the spans added here stay markup.
        String[] lines = log.split(JVM.LINE_SEPERATOR);
        List newLines = new ArrayList();
        for (int i = 0; i < lines.length; i++) {
            String line = HtmlUtils.htmlEscape(lines[i]);
            // Matches only where the level follows an empty MDC bracket, as the layout prints it;
            // a line whose request URI is filled in stays uncoloured.
            if (line.indexOf("[] WARN") != -1) {
                StringBuffer sb = new StringBuffer(
                        "<span style=\"color:orange;font-weight:bolder;\">")
                        .append(line).append("</span>");
                newLines.add(sb.toString());
            } else if (line.indexOf("[] ERROR") != -1
                    || line.indexOf("[] FATAL") != -1) {
                StringBuffer sb = new StringBuffer(
                        "<span style=\"color:red;font-weight:bolder;\">")
                        .append(line).append("</span>");
                newLines.add(sb.toString());

            } else {
                newLines.add(line);
            }
            // Each line is followed by its own "<br>"; after the reverse below, [l1, br, l2, br]
            // becomes [br, l2, br, l1], so the lines appear last-first and each is preceded by a
            // break.
            newLines.add("<br>");
        }
        Collections.reverse(newLines);
        // Sized up front for large buffer contents, to limit how often the buffer grows.
        StringBuffer sb = new StringBuffer(100000);
        for (Iterator iterator = newLines.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            sb.append(s);
        }
        return sb;
    }

    /**
     * JVM内存实时情况(单位MB)
     */
    private static String getJVMrealtimeStatus() {
        StringBuffer sb = new StringBuffer();
        // Memory figures are produced only when JVM.is14() returns true; otherwise the result is
        // an empty string.
        if (JVM.is14()) {
            double totalMemoryByte = Runtime.getRuntime().totalMemory();
            double freeMemoryByte = Runtime.getRuntime().freeMemory();
            // Example: 268,435,456 bytes / 1,048,576 = 256, which StringUtil.doubleToString
            // formats with two decimals.
            String totalMemory = StringUtil.doubleToString(totalMemoryByte
                    / STORAGE_MEGA_BYTE, 2);
            String freeMemory = StringUtil.doubleToString(freeMemoryByte
                    / STORAGE_MEGA_BYTE, 2);
            sb.append(new StringBuffer("\u02a3\ufffd\ufffdjvm\ufffd\u06b4\ufffd:").append(freeMemory)
                    .toString());
            sb.append(new StringBuffer(" jvm\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd:").append(totalMemory)
                    .toString());
        }
        return sb.toString();
    }

    /**
     * 列出所有数据源bean及其运行实例
     */
    private static String getConnPoolRealtimeStatus() {
        StringBuffer sb = new StringBuffer();
        // Finds every bean of type DataSource in the context and appends its name and its
        // toString; with no such beans the result is "".
        String[] dsNames = applicationContext.getBeanNamesForType(DataSource.class);
        for (int i = 0; i < dsNames.length; i++) {
            String dsName = dsNames[i];
            Object ds = applicationContext.getBean(dsName);
            StringBuffer sb2 = new StringBuffer("\ufffd\ufffd\ufffd\u0534:");
            sb2.append(dsName).append(" \ufffd\ufffd\u01f0\u05f4\u032c:").append(ds).append("<br><br>");
            sb.append(sb2);
        }
        return sb.toString();
    }

    private static String getThreadPoolRealtimeStatus() {
        // The bean named "threadPool" is fetched on every call and must be a backport
        // ScheduledThreadPoolExecutor for the cast to succeed.
        ScheduledThreadPoolExecutor threadExecutor = (ScheduledThreadPoolExecutor) applicationContext
                .getBean("threadPool");
        if (threadExecutor != null) {
            StringBuffer sb = new StringBuffer();
            // Reports the active threads, core size, total task count and completed task count as
            // they stand at call time.
            sb.append(new StringBuffer("\ufffd\ufffd\u01f0\ufffd\uedaf\ufffd\u07f3\ufffd\ufffd\ufffd:").append(
                    threadExecutor.getActiveCount()).toString());
            sb.append(new StringBuffer(" \ufffd\u07f3\u0333\u0634\ufffd\u0421(corePoolsize):").append(
                    threadExecutor.getCorePoolSize()).append(", \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(taskCount): ")
                    .append(threadExecutor.getTaskCount()).append(
                            ", \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(taskCompleteCount):").append(
                            threadExecutor.getCompletedTaskCount()).toString());
            return sb.toString();
        } else {
            return "";
        }
    }

    private static String getLogPrefix() {
        // 确保dbBrief和jvmBrief已取得
        getDBinfo();
        getJvmInfo();
        StringBuffer sb = new StringBuffer(
                "<BR><span style=\"color:blue;font-weight:bolder; text-align: center;\">\ufffd\ufffd\u01f0\u04e6\ufffd\ufffd[\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05be]\ufffd\ufffd[\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00f8\u017f\ufffd:\u04e6\ufffd\u00f7\ufffd\ufffd\ufffd\ufffd\ufffd/JVM/\ufffd\ufffd\u077f\ufffd/\ufffd\u06b4\ufffd/\u03f5\u0373\ufffd\u07f3\u0333\ufffd]:</span><BR>");
        sb.append(
                "<span  style=\"color:blue;font-weight:bolder;\"> \u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\u05be(\ufffd\ufffd\ufffd\ufffd")
                .append(maxTailLine).append("\ufffd\ufffd) >>>\ufffd\ufffd\ufffd\ufffd\ufffd\u05be\ufffd\ufffd\u9ff4\ufffd\ufffd\u05be\ufffd\u013c\ufffd: ").append(
                        completeFileName).append("<BR> ");
        // The memory snapshot is requested on every call to this method, so the header shows the
        // figures at the time of the request.
        sb.append(JVM.getMemorySnapshot());
        sb.append("<BR> ").append(getAppServerBrief());
        sb.append("<BR> ").append(dbBrief);
        sb.append("<BR> ").append(jvmBrief).append("</span>");
        return sb.toString();
    }

    /**
     * Built on every call, unlike getServerContainerInfo, from the server info string and the
     * servlet API version, such as "2.5".
     */
    private static String getAppServerBrief() {
        StringBuffer sbServerInfo = new StringBuffer();
        sbServerInfo.append("\u04e6\ufffd\u00f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:");
        sbServerInfo.append(servletContext.getServerInfo());
        sbServerInfo.append(" Servlet\ufffd\u6c7e\ufffd\ufffd");
        sbServerInfo.append(servletContext.getMajorVersion());
        sbServerInfo.append('.');
        sbServerInfo.append(servletContext.getMinorVersion());
        return sbServerInfo.toString();
    }

    private static String getWarnLogPrefix() {
        StringBuffer sb = new StringBuffer(
                "<BR><span style=\"color:blue;font-weight:bolder; text-align: center; \">\ufffd\ufffd\u01f0\u04e6\ufffd\ufffd[\ufffd\ufffd\ufffd\u00be\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05be]");
        sb
                .append(
                        "<span style=\"color:red;font-weight:bolder;\">(\ufffd\ufffd\ufffd\u0631\ufffd\ufffd\u05e2: \u03f5\u0373\ufffd\u013e\ufffd\ufffd\ufffd\ufffd\u0631\ufffd\ufffd\u01f4\ufffd\ufffd\ufffd\ufffd\ufffd\u05be,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f5\u0373\ufffd\ufffd\u0328\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\u0429\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02be):")
                .append("</span></span><BR>");
        // Joins the path prefix from initLogCompleteName with a fixed relative file name; if the
        // prefix split failed, the stored error message appears here instead.
        sb
                .append(
                        "<span  style=\"color:blue;font-weight:bolder;\"> \u03f5\u0373\ufffd\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05be(\ufffd\ufffd\ufffd\ufffd")
                .append(maxTailLine).append("\ufffd\ufffd) >>>\ufffd\ufffd\ufffd\ufffd\ufffd\u05be\ufffd\ufffd\u9ff4\ufffd\ufffd\u05be\ufffd\u013c\ufffd: ").append(
                        fileAbsolutePathPrefix).append(
                        "<span style=\"color:red;font-weight:bolder;\">")
                .append("fmss-logs/cell_we.log</span>").append("</span>");
        return sb.toString();
    }

    // 取得应用服务器的相关信息第一次请求时，缓存，以后不用再取
    private static String getServerContainerInfo() {
        // Cached after the first build, so attributes and init parameters added to the context
        // later do not appear.
        if (appServerInfo == null) {
            StringBuffer sbServerInfo = new StringBuffer();
            sbServerInfo.append("\ufffd\ufffd\ufffd:");
            sbServerInfo.append(servletContext.getServerInfo());
            sbServerInfo.append("<br>");

            sbServerInfo.append("\u04e6\ufffd\u00f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:");
            // The application context's startup time in milliseconds, turned into a Date and
            // formatted by DateUtil.
            sbServerInfo.append(DateUtil.getDateAndHMS(new Date(applicationContext.getStartupDate())));
            sbServerInfo.append("<br>");
            sbServerInfo.append("ClassLoader:");
            sbServerInfo.append(applicationContext.getClassLoader());
            sbServerInfo.append("<br>");
            sbServerInfo.append("Servlet\ufffd\u6c7e\ufffd\ufffd");
            sbServerInfo.append(servletContext.getMajorVersion());
            sbServerInfo.append('.');
            sbServerInfo.append(servletContext.getMinorVersion());
            sbServerInfo.append("<br>");

            sbServerInfo.append("Servlet\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:");
            sbServerInfo.append(servletContext.getServletContextName());
            sbServerInfo.append("<br>");

            sbServerInfo.append("Servlet\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\u00b7\ufffd\ufffd:");

            // This standard servlet attribute holds the container's temporary directory as a File
            // and is appended through its toString.
            sbServerInfo.append(servletContext
                    .getAttribute("javax.servlet.context.tempdir"));

            sbServerInfo.append("<br>");

            sbServerInfo.append("......\u04e6\ufffd\u00f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            for (Enumeration e = servletContext.getInitParameterNames(); e
                    .hasMoreElements();) {
                String keyName = (String) e.nextElement();
                sbServerInfo.append(keyName);
                sbServerInfo.append(':');
                sbServerInfo.append(servletContext.getInitParameter(keyName));
                sbServerInfo.append("<br>");
            }

            // Every context attribute is listed as name>>>value, using the value's toString.
            Enumeration attriName = servletContext.getAttributeNames();
            sbServerInfo.append("\ufffd\ufffd\ufffd\u043f\ufffd\ufffd\u00f2\ufffd\ufffd\ufffd:<br>");
            while (attriName.hasMoreElements()) {
                String element = (String) attriName.nextElement();
                sbServerInfo.append(new StringBuffer(element).append(">>>")
                        .append(servletContext.getAttribute(element)).toString())
                        .append("<br>");
            }
            appServerInfo = sbServerInfo.toString();
        }
        return appServerInfo;
    }

    // 取得数据库的相关信息
    private static String getDBinfo() {
        // Runs on every call until it succeeds; a failure is logged at WARN and null is returned,
        // so getSysEnvInfo and the header try again on the next request.
        if (dbInfo == null) {
            Connection conn = null;
            try {
                StringBuffer databaseInfo = new StringBuffer();
                StringBuffer briefInfo = new StringBuffer();
                // 未注入时从applicationContext取得bean
                if (jdbcTemplate == null) {
                    // The bean found here is kept in the static field, so later calls and
                    // getJdbcTemplate reuse it.
                    jdbcTemplate = (JdbcTemplate) applicationContext
                            .getBean("jdbcTemplate");
                    logger
                            .info("get jdbc info from applicationContext.");
                }
                // A new connection from the template's DataSource, used only to read metadata and
                // closed in the finally block.
                conn = jdbcTemplate.getDataSource().getConnection();
                dbInfo = getDBInfo(databaseInfo, briefInfo, conn);
                dbBrief = briefInfo.toString();
            } catch (Throwable e) {
                logger.warn("get db infor fail.will return empty content.", e);
            } finally {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.warn(e.getMessage());
                }
            }
        }
        return dbInfo;
    }

    // 取得JVM信息
    private static String getJvmInfo() {
        // Built once from the system properties and the processor count, then cached in the static
        // field.
        if (jvmInfo == null) {
            StringBuffer sbJvmInfo1 = new StringBuffer();
            StringBuffer sbJvmInfo2 = new StringBuffer();
            StringBuffer vmBrief = new StringBuffer();
            Properties properties = System.getProperties();
            // Properties is a Hashtable, so keys come out in no fixed order, and the order of the
            // four named entries and of the rest can vary.
            Enumeration keys = properties.keys();
            while (keys.hasMoreElements()) {
                String keyName = (String) keys.nextElement();

                // Four keys (VM name, version, vendor and os.name) go to the first section and to
                // the brief; each key is trimmed before it is compared.
                if ("java.vm.name".equals(keyName.trim())) {
                    String vmName = new StringBuffer("JVM\ufffd\ufffd\ufffd:").append(
                            properties.getProperty(keyName)).toString();
                    sbJvmInfo1.append(vmName);
                    vmBrief.append(vmName);
                    sbJvmInfo1.append("<br>");
                } else if ("java.vm.version".equals(keyName.trim())) {
                    String vmVer = new StringBuffer(" JVM\ufffd\u6c7e\ufffd\ufffd:").append(
                            properties.getProperty(keyName)).toString();
                    sbJvmInfo1.append(vmVer);
                    vmBrief.append(vmVer);
                    sbJvmInfo1.append("<br>");
                } else if ("java.vm.vendor".equals(keyName.trim())) {
                    String jvendor = new StringBuffer(" JVM\ufffd\ufffd\u04e6\ufffd\ufffd:").append(
                            properties.getProperty(keyName)).toString();
                    sbJvmInfo1.append(jvendor);
                    vmBrief.append(jvendor);
                    sbJvmInfo1.append("<br>");
                } else if ("os.name".equals(keyName.trim())) {
                    String osName = new StringBuffer(" \ufffd\ufffd\ufffd\ufffd\u03f5\u0373:").append(
                            properties.getProperty(keyName)).toString();
                    sbJvmInfo1.append(osName);
                    vmBrief.append(osName);
                    sbJvmInfo1.append("<br>");
                } else {
                    // Every other property goes to the second section as ">>>key  =value".
                    sbJvmInfo2.append(">>>");
                    sbJvmInfo2.append(keyName);
                    sbJvmInfo2.append("  ");
                    sbJvmInfo2.append("=");
                    sbJvmInfo2.append(properties.getProperty(keyName));
                    sbJvmInfo2.append("<br>");
                }
            }
            // The processor count is added last, to both the full section and the brief.
            String cpu = new StringBuffer(" JVM\ufffd\ufffd\ufffd\u00f5\u0134\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u013f:").append(
                    Runtime.getRuntime().availableProcessors()).toString();
            sbJvmInfo1.append(cpu);
            vmBrief.append(cpu);
            sbJvmInfo1.append("<br>");
            sbJvmInfo1.append("<br>");
            sbJvmInfo1.append("......\ufffd\ufffd\ufffd\ufffd\ufffd\u03f8\ufffd\ufffd\u03e2\ufffd\ufffd<br>");
            // The named entries come first, then the remaining properties after the heading line.
            jvmInfo = sbJvmInfo1.toString() + sbJvmInfo2.toString();
            jvmBrief = vmBrief.toString();
        }
        return jvmInfo;
    }

    /**
     * Fills two buffers: the full text gets the product name and version, driver name and version,
     * URL, user name and isolation level, while briefInfo gets only the product version, driver
     * version and URL.
     */
    private static String getDBInfo(StringBuffer databaseInfo,
            StringBuffer briefInfo, Connection conn) throws SQLException {
        DatabaseMetaData dbMetaData = conn.getMetaData();
        databaseInfo.append("\ufffd\ufffd\u077f\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd: ");
        databaseInfo.append(dbMetaData.getDatabaseProductName());
        databaseInfo.append("<br>");
        String databaseProductVersion = new StringBuffer("\ufffd\ufffd\u077f\ufffd\ufffd\u01b7\ufffd\u6c7e: ").append(
                dbMetaData.getDatabaseProductVersion()).toString();
        briefInfo.append(databaseProductVersion);
        databaseInfo.append(databaseProductVersion);
        databaseInfo.append("<br>");
        databaseInfo.append(" JDBC \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: ");
        databaseInfo.append(dbMetaData.getDriverName());
        databaseInfo.append("<br>");
        String driverVersion = new StringBuffer(" JDBC \ufffd\ufffd\ufffd\ufffd\ufffd\u6c7e\ufffd\ufffd: ").append(
                dbMetaData.getDriverVersion()).toString();
        databaseInfo.append(driverVersion);
        briefInfo.append(driverVersion);
        databaseInfo.append("<br>");
        String dbUrl = new StringBuffer(" URL: ").append(dbMetaData.getURL())
                .toString();
        databaseInfo.append(dbUrl);
        briefInfo.append(dbUrl);
        databaseInfo.append("<br>");
        databaseInfo.append("schema name: ");
        databaseInfo.append(dbMetaData.getUserName());
        databaseInfo.append("<br>");
        databaseInfo.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubf36\ufffd\ufffd: ");
        // The isolation level is shown as the raw java.sql.Connection constant, e.g. 2 for
        // TRANSACTION_READ_COMMITTED.
        int level = conn.getTransactionIsolation();
        databaseInfo.append(level);
        databaseInfo.append("<br>");
        return databaseInfo.toString();
    }

    public void setServletContext(ServletContext servletContext) {
        LogTailWebView.servletContext = servletContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        LogTailWebView.applicationContext = applicationContext;
    }

    /**
     * 初始化最后一个记录日志完整名
     */
    private static void initLogCompleteName() {

        // An empty value means no DailyRollingFileAwareAppender supplied a file name, and the name
        // is then stored as "".
        completeFileName = DailyRollingFileAwareAppender.getCompleteFileName();
        if (StringUtil.IsEmptyStr(completeFileName)) {
            logger
                    .warn("log4j.xml.appender.project\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.\u03f5\u0373\ufffd\ufffd\ufffd\u073b\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u05be\ufffd\u013c\ufffd\ufffd\ufffd\u02b5\ufffd\u02be\ufffd\u0534\u6d22\u00b7\ufffd\ufffd.");
            completeFileName = "";
        } else {
            try {
                // Keeps everything before "fmss-logs", so "/a/b/fmss-logs/app.log" gives "/a/b/";
                // when the marker is absent, indexOf returns -1, substring throws, and the catch
                // stores the error message as the prefix.
                fileAbsolutePathPrefix = completeFileName.substring(0,
                        completeFileName.indexOf("fmss-logs"));
            } catch (Exception e) {
                String msg = new StringBuffer("\ufffd\ufffd\u05be\ufffd\u013c\ufffd\u00b7\ufffd\ufffd\u01f0\u05fa\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd.\ufffd\ufffd\ufffd\ufffd.").append(
                        e.getMessage()).toString();
                logger
                        .error(
                                msg, e);
                fileAbsolutePathPrefix = msg;
            }
        }
    }

    /**
     * Returns the injected template, the one looked up by getDBinfo, or null if neither has
     * happened.
     */
    public static JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

}
