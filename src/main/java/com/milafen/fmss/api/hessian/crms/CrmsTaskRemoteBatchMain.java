/*
 * Command-line entry point that runs a batch of remote crms tasks, chosen by a frequency code, for
 * one date and turns the outcome into the process exit code. Loading the class sets up log4j. run
 * logs a begin banner and requires exactly two arguments. It checks the date through
 * InvokeValidate and the frequency through FmssApiPropConfig, then loads the Spring client
 * context. It passes the date to callTasks2 on the crmsTaskService bean, with the frequency mapped
 * by getSysFreqCode. A rejected argument or a failed call exits with 1.
 */
package com.milafen.fmss.api.hessian.crms;

import cjit.logger.log4j.ErrorExLevel;
import cjit.logger.log4j.InfoExLevel;

import com.milafen.fmss.api.hessian.FmssApiPropConfig;
import com.milafen.fmss.api.hessian.InvalidFreqException;
import com.milafen.fmss.api.hessian.InvokeValidate;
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
 * Description:crms任务触发主类(用于远程调用类型的任务执行)，参数为频度，日期
 * <p>
 * 
 */
public class CrmsTaskRemoteBatchMain {
    private static Logger log = Logger.getLogger(CrmsTaskRemoteBatchMain.class);

    static {
        try {
            URL url = CrmsTaskRemoteBatchMain.class
                    .getResource("/com/milafen/fmss/api/hessian/config/log4j-crms.xml");
            DOMConfigurator.configure(url);
            System.out.println("init success:  associate log4j config file");
        } catch (Exception e) {
            System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3." + e.getMessage());
            e.printStackTrace();
        }
    }

    public CrmsTaskRemoteBatchMain() {
    }

    public static void main(String[] args) {
        run(args);
    }

    public static void run(String[] args) {
        log.log(InfoExLevel.INFO_EX,
                "********************** begin new call ***********************");
        // The null check comes first, so args.length is never read on a null array.
        if (args == null || args.length != 2) {
            log
                    .log(
                            ErrorExLevel.ERROR_EX,
                            "call crms task interface parameter error: Usage: reports freqCode data_date e.g: reports month 2008-12-31");
            // On this path the end banner is written at error level, unlike the other rejection
            // paths, which write it at info level.
            log
                    .log(ErrorExLevel.ERROR_EX,
                            "********************** end new call ***********************");
            System.exit(1);
        }
        String taskFreq = args[0];
        String callDate = args[1];
        log.log(InfoExLevel.INFO_EX, "begin call crms system: reports "
                + taskFreq + "  " + callDate);
        // A false result rejects the date. The raw date is logged before this check, so a rejected
        // value still shows in the log.
        if (!InvokeValidate.checkDataDate(callDate)) {
            log
                    .log(
                            ErrorExLevel.ERROR_EX,
                            "call crms task interface: dataDate parameter error: Usage: reports month   2008-12-31 ,dataDate format must be yyyy-mm-dd ");
            log
                    .log(InfoExLevel.INFO_EX,
                            "********************** end new call ***********************");
            System.exit(1);
        }
        try {
            // checkFreq reports a bad code by throwing InvalidFreqException, not by returning
            // false, and its message is added to the error entry.
            FmssApiPropConfig.checkFreq(taskFreq);
        } catch (InvalidFreqException e) {
            log
                    .log(
                            ErrorExLevel.ERROR_EX,
                            "call crms task interface: freqCode parameter error: Usage: reports month  2008-12-31, "
                                    + e.getMessage());
            log
                    .log(InfoExLevel.INFO_EX,
                            "********************** end new call ***********************");
            System.exit(1);
        }
        // The context is built only after both arguments pass, so a bad argument exits without
        // loading it.
        ApplicationContext ctx = new FileSystemXmlApplicationContext(
                "classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
        ICrmsTaskService brs = (ICrmsTaskService) ctx
                .getBean("crmsTaskService");
        RemoteCallResult result = null;
        boolean isExceptionOcuur = false;
        try {
            // The service receives what getSysFreqCode returns for the argument, while the log
            // messages keep the raw argument.
            result = brs.callTasks2(FmssApiPropConfig.getSysFreqCode(taskFreq),
                    callDate);
        } catch (Throwable e) {
            String msg = "remote call crms taskFreq:" + taskFreq + " failed "
                    + e.getMessage();
            log.log(ErrorExLevel.ERROR_EX, msg, e);
            isExceptionOcuur = true;
            System.exit(1);
        }
        if (!isExceptionOcuur)
            log.log(InfoExLevel.INFO_EX, "remote call result: " + result);
        log.log(InfoExLevel.INFO_EX,
                "********************** end new call ***********************");
        // Reached only when callTasks2 returned, so the exit code is the status reported by the
        // remote side.
        System.exit(result.getStautsCode());
    }
}
