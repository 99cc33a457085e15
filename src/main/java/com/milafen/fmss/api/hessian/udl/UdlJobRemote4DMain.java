/*
 * Command-line runner that starts one job on the udlJobService bean for a given date and waits for
 * it to finish. run requires exactly two arguments and a data date that passes the check. It then
 * loads the Spring client context, calls callJob, and polls checkFinish every two seconds with the
 * same job id and date. The final result's status code becomes the process exit status; argument
 * errors exit with 1.
 */
package com.milafen.fmss.api.hessian.udl;

import cjit.logger.log4j.ErrorExLevel;
import cjit.logger.log4j.InfoExLevel;

import com.milafen.fmss.api.hessian.InvokeValidate;
import com.milafen.fmss.api.hessian.RemoteCallResult;

import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class UdlJobRemote4DMain {

    private static Logger log;
    static {
        try {
            URL xmlURL = UdlJobRemote4DMain.class.getResource("/com/milafen/fmss/api/hessian/config/log4j-udl.xml");
            DOMConfigurator.configure(xmlURL);
            System.out.println("init success:  associate log4j config file");
        } catch (Exception e) {
            System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3." + e.getMessage());
            e.printStackTrace();
        }
        log = Logger.getLogger(UdlJobRemote4DMain.class.getName());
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
		  // Both the job id and the date are positional, for example testJobId 2008-12-31; any
		  // other count exits with 1 before Spring is loaded.
		  if ( ( args == null) || (args.length != 2) ) {
		   log.log(ErrorExLevel.ERROR_EX, "call UDL job interface parameter error: Usage: etl4d testJobId,2008-12-31");
		   log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
		   System.exit(1);
		  }
		    
		    String jobId = args[0];		   
		    String dataDate = args[1];
		   
		    log.log(InfoExLevel.INFO_EX, "begin call udl system: etl4d " 
		    		+ jobId + "," + dataDate );
		   
		   //validate the data date argument
		    if ( !InvokeValidate.checkDataDate(dataDate) ) {
		       log.log(ErrorExLevel.ERROR_EX, "call UDL job interface: dataDate parameter error: Usage: etl4d testJobId,2008-12-31, dataDate format must be yyyy-mm-dd ");
		       log.log(InfoExLevel.INFO_EX, "********************** end new call***********************");
		       System.exit(1);
		      }
		    //load spring config
		    ApplicationContext ctx = new FileSystemXmlApplicationContext("classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
		   
		   IUdlJobService brs = (IUdlJobService) ctx.getBean("udlJobService");

		   RemoteCallResult result = brs.callJob(jobId, dataDate);

		   // A start result that is not running is treated as final, so the process exits with its
		   // status code and no polling happens.
		   if (!result.isRunning()) {
		    System.exit(result.getStautsCode());
		   }

		   RemoteCallResult cr = null;

		   // Only a non-running checkFinish result leaves the loop; an interrupted sleep is logged
		   // and polling resumes. A job that reports running on three polls adds about six seconds
		   // of sleeps before the fourth poll ends the loop. Other exceptions from checkFinish are
		   // not caught here.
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
		    }
		   }

		   log.log(InfoExLevel.INFO_EX, " remote call result: " + cr);
		   log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
		     
		   System.exit(cr.getStautsCode());
	}

}
