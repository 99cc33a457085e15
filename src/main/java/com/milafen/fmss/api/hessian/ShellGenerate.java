/*
 * Generates one launcher script per main class listed in paramCountByMain, by filling placeholders
 * in the shell template held by FmssApiPropConfig. For each class it substitutes the
 * work-directory line, the jar classpath, the class name, the positional arguments and the
 * exit-code syntax. Unix output goes to .sh files and any other OS value to .bat files. Each
 * script is printed to stdout and then written in GBK encoding under the target directory.
 */
package com.milafen.fmss.api.hessian;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class ShellGenerate {

	// log4j must be configured before the logger below is created
	static {
		try {
			// Any exception is caught and reported on stderr, so class initialization still
			// completes and the logger is created either way.
			URL url = ShellGenerate.class.getResource("/com/milafen/fmss/api/hessian/config/log4j.xml");
			DOMConfigurator.configure(url);
			System.out.println("init success:  associate log4j config file");
		} catch (Exception e) {
			System.err.println("\u03b4\ufffd\u04b5\ufffdlog4j.xml\ufffd\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\ufffd\ucce3." + e.getMessage());
			e.printStackTrace();
		}
	}

	private static Logger log = Logger.getLogger(ShellGenerate.class);
	
	/**
	 * getRelyLibDesc joins these jars into the script classpath in this order, each under the work
	 * directory's lib folder.
	 */
	private static String[] lib = { "commons-httpclient-3.1.jar", "spring.jar", "hessian-3.0.20.jar", "log4j-1.2.13.jar", "commons-logging-1.0.4.jar" };
	
	/**
	 * Its key set decides which scripts are generated. Each value is the number of positional
	 * arguments the script passes through to that main class.
	 */
	private static Map paramCountByMain = new HashMap();
	
	/**
	 * Gives each main class its script file's base name. A generated class missing here would
	 * produce a file named "null.sh" or "null.bat".
	 */
	private static Map scriptNameByMain = new HashMap();
	
	static {
		paramCountByMain.put("com.milafen.fmss.api.hessian.udl.UdlJobRemoteMain", new Integer(2) ); 
		paramCountByMain.put("com.milafen.fmss.api.hessian.udl.UdlJobRemote4DMain", new Integer(2) );
		paramCountByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemoteMain", new Integer(2) );
		paramCountByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemoteBatchMain", new Integer(2) );
		paramCountByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemoteBatch4DMain", new Integer(2) );
		paramCountByMain.put("com.milafen.fmss.api.hessian.mdr.MdrTaskRemoteMain", new Integer(2) );
		paramCountByMain.put("com.milafen.fmss.api.hessian.mdr.MdrUobOutputRemoteMain", new Integer(1) );
		
		scriptNameByMain.put("com.milafen.fmss.api.hessian.udl.UdlJobRemoteMain", "etl"); 
		scriptNameByMain.put("com.milafen.fmss.api.hessian.udl.UdlJobRemote4DMain", "etl4d" );
		
		// This class has no entry in paramCountByMain, so the loop never generates a script for it.
		scriptNameByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemote4DMain", "report"); 
		scriptNameByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemoteMain", "reportc"); 
		scriptNameByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemoteBatchMain", "reports"); 
		scriptNameByMain.put("com.milafen.fmss.api.hessian.crms.CrmsTaskRemoteBatch4DMain", "reports4d"); 
		
		scriptNameByMain.put("com.milafen.fmss.api.hessian.mdr.MdrTaskRemoteMain", "mdr"); 
		scriptNameByMain.put("com.milafen.fmss.api.hessian.mdr.MdrUobOutputRemoteMain", "uob"); 
		
	}
	
	public static void main(String[] args) throws IOException {
		String deployOs = "win";
		String genTarget = "D:/devWorkspace/workedingWorkspace/fmss.api/apitarget/";
		
		String deployDir = genTarget;
		
		
		
		// Only "unix", in any case, selects shell syntax; every other value, including the "win"
		// set above, produces batch files.
		boolean isDeployUnix = "unix".equalsIgnoreCase(deployOs);
		// Reading this triggers FmssApiPropConfig's class initialization and so its Spring context
		// load. If no template was set, StringUtils.replace passes the null straight through every
		// step.
		String shellTemplate = FmssApiPropConfig.getShellTemplate();
		
		// HashMap order, so scripts are written in no fixed order; each key yields exactly one
		// file.
		for( Iterator iterator = paramCountByMain.keySet().iterator();iterator.hasNext();){
			String genSysMain = (String)iterator.next();
			int paramNum = ( (Integer)paramCountByMain.get(genSysMain)).intValue();
			
			//拼接脚步生成
			if( isDeployUnix ){
				// Each replacement works on the previous result, so inserted text is searched by
				// later placeholders too. For example, "$relyLib" inserts "$workDir/lib/..." text,
				// which contains none of the later placeholder names.
				String us0 = StringUtils.replace(shellTemplate, "$setWorkDir" , new StringBuffer().append("export workDir=").append(deployDir).toString());
				String us1 = StringUtils.replace(us0, "$relyLib" , getRelyLibDesc(false));
				String us2 = StringUtils.replace(us1, "$main" , genSysMain );
				String us3 = StringUtils.replace(us2, "$param" , getParam(false,paramNum));
				String us4 = StringUtils.replace(us3, "$exitResponse" , "exit $?");
				String us5 = StringUtils.replace(us4, "$errorCode" , " $?");
				System.out.println(us5);
				
				File file = new File(genTarget + scriptNameByMain.get(genSysMain) + ".sh" );
				// Removes any earlier script of the same name before writing the new one.
				if( file.exists() ){
					file.delete();
				}
				FileUtils.writeStringToFile(file, us5 , "gbk"  );
				
			} else {
				//windows
				String ws0 = StringUtils.replace(shellTemplate, "$setWorkDir", new StringBuffer().append("set workDir=").append(deployDir).toString());
				String ws1 = StringUtils.replace(ws0, "$relyLib" , getRelyLibDesc(true));
				String ws2 = StringUtils.replace(ws1, "$main" , genSysMain );
				String ws3 = StringUtils.replace(ws2, "$param" , getParam(true,paramNum));
				String ws4 = StringUtils.replace(ws3, "$exitResponse" , "exit %errorlevel%");
				String ws5 = StringUtils.replace(ws4, "$errorCode" , " %errorlevel%");
				System.out.println(ws5);
				
				
				File file = new File(genTarget + scriptNameByMain.get(genSysMain) + ".bat");
				if( file.exists() ){
					file.delete();
				}
				FileUtils.writeStringToFile(file, ws5 , "gbk"  );
				
			}
		}

	}
	
	/**
	 * Each entry is preceded by its separator, so the result starts with one. On Unix it reads
	 * ":$workDir/lib/commons-httpclient-3.1.jar:$workDir/lib/spring.jar..." and on Windows it uses
	 * ";" with %workDir%.
	 */
	private static String getRelyLibDesc(boolean isWin){
		StringBuffer relyLib = new StringBuffer();
		
		for( int i = 0 ;i < lib.length;i++){
			String libPath = new StringBuffer().append(isWin ? "%workDir%" : "$workDir").append("/lib/").append(lib[i]).toString();
			relyLib.append( isWin ? ";" : ":").append( libPath );
		}
		return relyLib.toString();
	}
	
	/**
	 * Numbering starts at 1, and each argument is followed by two spaces. paramNum 2 gives "$1  $2
	 * " on Unix and "%1  %2  " on Windows, while 0 gives "".
	 */
	private static String getParam( boolean isWin ,int paramNum ){
		StringBuffer sb = new StringBuffer();
		//从1 开始
		for( int i =1 ;i<=paramNum;i++){
			sb.append( isWin ? "%" : "$").append(i).append("  ");
		}
		
		return sb.toString();
	}

}
