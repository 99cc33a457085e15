/*
 * Entry point that makes one remote callCredit4t request for a given data date and user id. A
 * static initializer sets up log4j, and run then validates the arguments and gets the service bean
 * from a Spring context. It ends the JVM with the returned status code, or with 1 when arguments,
 * date or the call itself fail.
 */
package com.milafen.fmss.api.hessian.credit;

import cjit.logger.log4j.ErrorExLevel;
import cjit.logger.log4j.InfoExLevel;

import com.milafen.fmss.api.hessian.InvokeValidate;
import com.milafen.fmss.api.hessian.RemoteCallResult;

import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class CreditRemoteBatch4TMain {

	private static Logger log;
	
	static {
		// A failed configure call is caught and printed rather than rethrown, so the static
		// initializer never aborts class loading.
		try{
			URL url = null;
			url=CreditRemoteBatch4TMain.class.getResource("/com/milafen/fmss/api/hessian/config/log4j-credit.xml");
			DOMConfigurator.configure(url);  
			System.out.println("init success:  associate log4j config file");
		}catch(Exception e){
			System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3."+e.getMessage());
			e.printStackTrace();
		}
		log = Logger.getLogger(CreditRemoteBatch4TMain.class);
	}
	
	
	public static void main(String[] args) {
		run(args);
	}

	public static void run(String[] args){
		log.log(InfoExLevel.INFO_EX, "********************** begin new call ***********************");
		// Both the data date and the user id must be passed. A missing array or the wrong number
		// of arguments exits with status 1.
		if(args==null||args.length!=2){
			log.log(ErrorExLevel.ERROR_EX, "call credit interface parameter error: Usage: credit4t  data_date ");
			log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
			System.exit(1);
		}
		String dataDate = args[0];
		String userId = args[1];
		log.log(InfoExLevel.INFO_EX, "begin call credit system: credit4t "+dataDate);
		// Only a date accepted by InvokeValidate.checkDataDate goes on to the remote call;
		// otherwise the process exits with 1.
		if(!InvokeValidate.checkDataDate(dataDate)){
			log.log(ErrorExLevel.ERROR_EX, "call credit interface: dataDate parameter error: Usage: credit4t  dataDate format must be yyyy-mm-dd ");
			log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
			System.exit(1);
		}
		
		// The XML is resolved from the classpath through the classpath: prefix, not from the
		// working directory.
		ApplicationContext ctx = new FileSystemXmlApplicationContext("classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
		ICreditBatchService brs = (ICreditBatchService)ctx.getBean("creditBatchService");
		
		RemoteCallResult result = null;
		boolean isExceptionOcuur = false;
		// Throwable is caught so transport errors and runtime errors alike exit with status 1
		// after being logged.
		try{
			result = brs.callCredit4t(dataDate,userId);
		}catch(Throwable e){
			String msg = "remote call credit dataDate:"+dataDate+" failed "+e.getMessage();
			log.log(ErrorExLevel.ERROR_EX, msg, e);
			isExceptionOcuur=true;
			System.exit(1);
		}
		
		if(!isExceptionOcuur){
			log.log(InfoExLevel.INFO_EX, "remote call result: "+result);
		}
		log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
		// Reached only when callCredit4t returned. The remote status code is handed to the
		// operating system as the exit code.
		System.exit(result.getStautsCode());

	}

	

}
