/*
 * Runs a single remote credit batch call from the command line. It validates a data date and user
 * id, then builds a Spring client context and invokes callCredit4d on the creditBatchService bean.
 * Every path ends in System.exit: status 1 for bad arguments, a rejected date or a thrown failure,
 * and otherwise the returned result's status code.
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

public class CreditRemoteBatch4DMain {

	private static Logger log;
	
	static {
		// Any configuration failure is caught, so class loading still succeeds. The cause is
		// printed to stderr and logging proceeds under whatever log4j setup is already in place.
		try{
			URL url = null;
			url=CreditRemoteBatch4DMain.class.getResource("/com/milafen/fmss/api/hessian/config/log4j-credit.xml");
			DOMConfigurator.configure(url);  
			System.out.println("init success:  associate log4j config file");
		}catch(Exception e){
			System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3."+e.getMessage());
			e.printStackTrace();
		}
		log = Logger.getLogger(CreditRemoteBatch4DMain.class);
	}
	
	
	public static void main(String[] args) {
		run(args);
	}

	public static void run(String[] args){
		log.log(InfoExLevel.INFO_EX, "********************** begin new call ***********************");
		// Exactly two arguments are required, data date then user id. A null array or any other
		// count exits with status 1 before anything else runs.
		if(args==null||args.length!=2){
			log.log(ErrorExLevel.ERROR_EX, "call credit interface parameter error: Usage: credit4d  data_date ");
			log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
			System.exit(1);
		}
		log.log(InfoExLevel.INFO_EX, "********************** args ***********************"+args[0]+"------"+args[1]);
		String dataDate = args[0];
		String userId = args[1];
		log.log(InfoExLevel.INFO_EX, "begin call credit system: credit4d dataDate="+dataDate+",userId="+userId);
		if(!InvokeValidate.checkDataDate(dataDate)){
			log.log(ErrorExLevel.ERROR_EX, "call credit interface: dataDate parameter error: Usage: credit4d  dataDate format must be yyyy-mm-dd ");
			log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
			System.exit(1);
		}
		
		// The classpath: prefix makes Spring read the XML from the classpath, although this
		// context type otherwise resolves paths against the file system.
		ApplicationContext ctx = new FileSystemXmlApplicationContext("classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
		log.log(InfoExLevel.INFO_EX, "FileSystemXmlApplicationContext----------------classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
		
		// A bean that does not implement ICreditBatchService fails this cast with
		// ClassCastException.
		ICreditBatchService brs = (ICreditBatchService)ctx.getBean("creditBatchService");
		log.log(InfoExLevel.INFO_EX, "getBean----------------creditBatchService");
		
		RemoteCallResult result = null;
		boolean isExceptionOcuur = false;
		// Catching Throwable turns errors as well as exceptions from the remote call into a logged
		// stack trace and exit status 1.
		try{
			result = brs.callCredit4d(dataDate,userId);
		}catch(Throwable e){
			String msg = "remote call credit dataDate:"+dataDate+" failed "+e.getMessage();
			log.log(ErrorExLevel.ERROR_EX, msg, e);
			isExceptionOcuur=true;
			System.exit(1);
		}
	
		// The catch branch has already exited, so this point is reached only after callCredit4d
		// returned.
		if(!isExceptionOcuur){
			log.log(InfoExLevel.INFO_EX, "remote call result: "+result);
		}
		log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");
		System.exit(result.getStautsCode());
	
	}

	

}
