/*
 * Command-line runner that starts a job through callJob2 on the udlJobService bean with a call
 * date, resolves the job's frequency data date, and waits for the job to complete. run validates
 * the two arguments and the date and loads the Spring client context. It then makes the start call
 * and the two frequency lookups before it inspects the start result. Polling calls checkFinish
 * every two seconds with the resolved data date rather than the call date, and the last result's
 * status code becomes the exit status.
 */
package com.milafen.fmss.api.hessian.udl;

import cjit.logger.log4j.ErrorExLevel;
import cjit.logger.log4j.InfoExLevel;
import cjit.logger.log4j.WarnExLevel;

import com.caucho.burlap.client.BurlapProtocolException;
import com.milafen.fmss.api.hessian.InvokeValidate;
import com.milafen.fmss.api.hessian.RemoteCallResult;

import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 *
 * Description: 用于命令调用udl服务
 *
 */
public class UdlJobRemoteMain {

    private static Logger log;
    static {
        try {
            URL xmlURL = UdlJobRemoteMain.class.getResource("/com/milafen/fmss/api/hessian/config/log4j-udl.xml");
            DOMConfigurator.configure(xmlURL);
            System.out.println("init success:  associate log4j config file");
        } catch (Exception e) {
            System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3." + e.getMessage());
            e.printStackTrace();
        }
        log = Logger.getLogger(UdlJobRemoteMain.class.getName());
    }


	public static void main(String[] args) {
		run(args);
	}
	
	/**
	 * Starts the job and polls until it has finished.
	 * @param args
	 */
	public static void run(String[] args) {
		  
		  log.log(InfoExLevel.INFO_EX, "********************** begin new call ***********************");
		  // Exactly two positional arguments are accepted, for example testJobId 2008-12-31;
		  // anything else exits with 1 before the Spring context is loaded.
		  if ( ( args == null) || (args.length != 2) ) {
		   log.log(ErrorExLevel.ERROR_EX, "call UDL job interface parameter error: Usage: etl testJobId,2008-12-31");
		   log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
		   System.exit(1);
		  }
		  
		    
		    String jobId = args[0];		   
		    String callDate = args[1];
		    
		    
		    log.log(InfoExLevel.INFO_EX, "begin call udl system: job(" 
		    		+ jobId + "," + callDate + ")" ) ;
		   
		   //validate the call date argument
		    if ( !InvokeValidate.checkDataDate(callDate) ) {
		       log.log(ErrorExLevel.ERROR_EX, "call UDL job interface: dataDate parameter error: Usage: etl testJobId,2008-12-31, callDate format must be yyyy-mm-dd ");
		       log.log(InfoExLevel.INFO_EX, "********************** end new call***********************");
		       System.exit(1);
		      }
		    //load spring config
		    ApplicationContext ctx = new FileSystemXmlApplicationContext("classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
		   
		   IUdlJobService brs = (IUdlJobService) ctx.getBean("udlJobService");
		   
		   
		   // The frequency lookups below run even when this result is not running, because the
		   // running check comes after them.
		   RemoteCallResult result = brs.callJob2(jobId, callDate);
		   
		    //同时获取频度日期信息
		    String dataDate = null;
		    // dataDate stays null when the call date is not a report date for the job's frequency,
		    // and checkFinish then receives null.
		    boolean isMatchFreqReportDate = brs.isMatchFreqReportDate(jobId, callDate);
		    if ( isMatchFreqReportDate ) {  		
		    	dataDate = brs.getJobFreqDataDate(jobId, callDate);
		    }	   

		   // A start result that is not running is logged at warn level and ends the process with
		   // its status code, skipping the polling loop.
		   if (!result.isRunning()) {
		    log.log(WarnExLevel.WARN_EX, result);
		    System.exit(result.getStautsCode());
		   }

		   RemoteCallResult cr = null;

		   // The loop ends only on a non-running checkFinish result. Any Throwable from the poll
		   // is caught and logged, with a protocol exception logged by its root cause, and the
		   // loop calls checkFinish again at once without the two-second wait. An interrupted
		   // sleep is likewise logged and polling resumes.
		   while(true){
		    try{
		     cr = brs.checkFinish( jobId, dataDate );
		     if (cr.isRunning()) {
		      Thread.sleep( 2000 );
		     }
		     else {
		      break;
		     }

		    }catch(InterruptedException e){
		     log.error("thread interrupted ", e);
		    }catch(Throwable e){
		     if(e instanceof BurlapProtocolException){
		           log.error("BurlapProtocolException", ((BurlapProtocolException)e).getRootCause() );
		     }else{
		         log.error("checkFinish with server error ", e);
		     }
		    }
		   }

		   log.log(InfoExLevel.INFO_EX, " remote call result: " + cr);
		   log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
		     
		   System.exit(cr.getStautsCode());
	}

}
