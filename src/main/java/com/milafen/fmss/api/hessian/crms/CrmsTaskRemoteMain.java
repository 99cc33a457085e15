/*
 * Command-line entry point that runs one remote crms task, given a task id and a date, and turns
 * the outcome into the process exit code. Loading the class sets up log4j. run checks that there
 * are exactly two arguments and that the date has the yyyy-mm-dd shape. It then loads the Spring
 * client context, fetches the crmsTaskService bean and calls callTask2. A bad argument or a failed
 * call exits with 1; otherwise the exit code is the status code in the returned RemoteCallResult.
 */
package com.milafen.fmss.api.hessian.crms;

import cjit.logger.log4j.ErrorExLevel;
import cjit.logger.log4j.InfoExLevel;

import com.milafen.fmss.api.hessian.RemoteCallResult;

import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * <p>
 * Title: crms任务触发主类(用于远程调用类型的任务执行)
 * <p>
 * Description:crms任务触发主类(用于远程调用类型的任务执行)，参数为任务号，日期
 * <p>
 * 
 */
public class CrmsTaskRemoteMain {
    private static Logger log = Logger.getLogger(CrmsTaskRemoteMain.class);

    static {
        try {
            URL url = CrmsTaskRemoteMain.class
                    .getResource("/com/milafen/fmss/api/hessian/config/log4j-crms.xml");
            DOMConfigurator.configure(url);
            System.out.println("init success:  associate log4j config file");
        } catch (Exception e) {
            System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3." + e.getMessage());
            e.printStackTrace();
        }
    }

    public CrmsTaskRemoteMain() {

    }

    public static void main(String[] args) {
        run(args);
    }

    /**
     * Every path ends in System.exit, so run never returns to its caller.
     */
    public static void run(String[] args) {
        System.out.println(System.getProperties());
        // The null check comes first, so args.length is never read on a null array.
        if (args == null || args.length != 2) {
            log.log(ErrorExLevel.ERROR_EX,
                    "call task interface parameter error: Usage: report testTaskId,2008-12-31");
            System.exit(1);
        }
        String taskId = args[0];
        String callDate = args[1];
        // String.matches tests only the shape of the whole string: 2008-12-31 passes and 08-12-31
        // fails, but 2008-99-99 also passes because the digits are not range-checked.
        if (!callDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            log
                    .log(
                            ErrorExLevel.ERROR_EX,
                            "call task interface: dataDate parameter error: Usage:report testTaskId,2008-12-31, callDate format must be yyyy-mm-dd ");
            System.exit(1);
        }
        // The context is built only after both arguments pass, so a bad argument exits without
        // loading it.
        ApplicationContext ctx = new FileSystemXmlApplicationContext(
                "classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
        log.log(InfoExLevel.INFO_EX,
                "********************** begin new call ***********************");
        log.log(InfoExLevel.INFO_EX, "begin call udl system: reportc "
                + taskId + "," + callDate);
        ICrmsTaskService brs = (ICrmsTaskService) ctx
                .getBean("crmsTaskService");
        RemoteCallResult result = null;
        boolean isExceptionOcuur = false;

        try {
            result = brs.callTask2(taskId, callDate);
        } catch (Throwable e) {
            String msg = "remote call crms task:" + taskId + " failed "
                    + e.getMessage();
            log.log(ErrorExLevel.ERROR_EX, msg, e);
            isExceptionOcuur = true;
            System.exit(1);
        }
        if (!isExceptionOcuur)
            log.log(InfoExLevel.INFO_EX, "remote call result: " + result);
        log.log(InfoExLevel.INFO_EX,
                "********************** end new call ***********************");
        // Reached only when callTask2 returned, because the catch block exits with 1.
        System.exit(result.getStautsCode());
    }

    /**
     * Points the JVM default truststore at a fixed file and password, then confirms each setting
     * without printing the password. The default SSL context reads these properties when it is
     * first initialised, so only connections made afterwards see them.
     */
    private static void initJVM() {
        System.setProperty("javax.net.ssl.trustStore",
                "D:/devSoft/jdk1.5/jre/lib/security/cacerts");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null)
            System.out.println("ssl.trustStore register ok: " + trustStore);
        String pw = System.getProperty("javax.net.ssl.trustStorePassword");
        if (pw != null)
            System.out.println("trustStorePassword register ok");
    }

}
