/*
 * Command-line entry point that configures log4j from the MDR XML on the classpath, loads the
 * Spring client context and calls callAll on the mdrTaskService bean. The static block runs before
 * main, so the logger exists by the time main logs. If the call throws, the error is logged and
 * the process exits with status 1; otherwise the returned result's status code becomes the exit
 * status.
 */
package com.milafen.fmss.api.hessian.mdr;

import cjit.logger.log4j.ErrorExLevel;
import cjit.logger.log4j.InfoExLevel;

import com.milafen.fmss.api.hessian.RemoteCallResult;

import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class MdrTaskRemoteMain {

	 private static Logger log;
	 static {
	     try {
	         URL xmlURL = MdrTaskRemoteMain.class.getResource("/com/milafen/fmss/api/hessian/config/log4j-mdr.xml");
	         DOMConfigurator.configure(xmlURL);
	         System.out.println("init success:  associate log4j config file");
	     } catch (Exception e) {
	         System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3." + e.getMessage());
	         e.printStackTrace();
	     }     
	     // Configuration is attempted before the logger is fetched so that it picks up the MDR
	     // settings; a failed configuration is only printed to stderr and the logger is still
	     // created.
	     log = Logger.getLogger(MdrTaskRemoteMain.class);
	 }
	    
	 public static void main(String[] args) {
	   //load spring config
	   ApplicationContext ctx = new FileSystemXmlApplicationContext(
	     "classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
	   log.log(InfoExLevel.INFO_EX, "********************** begin new call ***********************");
	   log.log(InfoExLevel.INFO_EX, "begin call udl system: job");

	   IMdrTaskService brs = (IMdrTaskService) ctx.getBean("mdrTaskService");   
	   RemoteCallResult result = null;

	   try{
	    result = brs.callAll();
	   }catch(Throwable e){
	    String msg = "remote call udl job failed " + e.getMessage();
	    log.log(ErrorExLevel.ERROR_EX,msg,e);
	    System.exit(1);
	   }

	   log.log(InfoExLevel.INFO_EX, " remote call result: " + result);
	   log.log(InfoExLevel.INFO_EX, "********************** end new call ***********************");

	   // Reached only when callAll did not throw, since the catch has already exited with 1.
	   System.exit(result.getStautsCode());
	 }

}
