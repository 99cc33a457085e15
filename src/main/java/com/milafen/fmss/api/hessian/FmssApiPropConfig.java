/*
 * Holds static lookup tables for frequency codes and return-status codes, plus a shell template.
 * The tables are filled when the class first initializes, by building a Spring context from an XML
 * file on the classpath. The setters are instance methods but write the static fields, so values
 * set on any instance are what every static lookup reads. Frequency keys are stored upper-cased,
 * and return codes are kept as strings and parsed to int on every call.
 */
package com.milafen.fmss.api.hessian;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * 本API适配 rest服务的直接配置
 *<br>
 *本类保持 接口与 rest服务接口中的code 映射
 *
 *
 */
public class FmssApiPropConfig {	
	
	private static Map returnCodeMapping;
	
	private static Map freqCodeMapping; 
	
	private static String shellTemplate;
	
	static {
		// Runs once, on first use of the class, before any static lookup can read the maps; the
		// context object itself is not kept.
		new FileSystemXmlApplicationContext("classpath:com/milafen/fmss/api/hessian/config/remote-service-hessian-client.xml");
	}
	

	
	public static boolean checkFreq( String mapCode ) throws InvalidFreqException{
		// The key is upper-cased to match the keys normalized in setFreqCodeMapping. An unknown
		// code throws instead of returning false, and a null code throws NullPointerException.
		if( freqCodeMapping.containsKey(mapCode.toUpperCase()) ){
			return true;
		} else {
			throw new InvalidFreqException("freqCode:"+mapCode + " is invalid,now registered freqCode::" + getRegisterFreq() +" ,pls check remote-service-hessian-client.xml configNode: freqCodeMapping." );
		}
	}
	
	public static String getRegisterFreq(){
		Set keySet = freqCodeMapping.keySet();
		StringBuffer sb = new StringBuffer();
		for( Iterator iterator = keySet.iterator();iterator.hasNext(); ){
			String	freq = (String)iterator.next();
			sb.append( freq ).append(',');
		}
		// Drops the trailing comma: keys D and M give "D,M" in HashMap order, and an empty map
		// gives "".
		if( sb.length() > 0 ){
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	
	/**
	 * 根据API定义的频度Code 返回REST API 定义的频度Code
	 * @param mapCode: api定义频度码
	 * @return rest定义码
	 * @throws InvalidFreqException 
	 */
	public static String getSysFreqCode( String mapCode ) throws InvalidFreqException{
		if( checkFreq( mapCode.toUpperCase() ) ){
			return (String)freqCodeMapping.get(mapCode.toUpperCase());
		}
		return null;
	}
	
	/**
	 * Copies the map into a new HashMap with upper-cased keys. Keys that differ only by case
	 * collapse into one entry, and the last one iterated wins.
	 */
	public void setFreqCodeMapping(Map freqCodeMapping) {
		Map m = new HashMap();
		for( Iterator iterator = freqCodeMapping.keySet().iterator();iterator.hasNext();){
			String	userDefineFreq = (String)iterator.next();
			m.put(userDefineFreq.toUpperCase() ,  freqCodeMapping.get( userDefineFreq ) );
		}
		this.freqCodeMapping = m;
	}
	
	public static String getShellTemplate() {
		return shellTemplate;
	}
	public void setShellTemplate(String shellTemplate) {
		this.shellTemplate = shellTemplate;
	}
	public void setReturnCodeMapping(Map returnCodeMapping) {
		this.returnCodeMapping = returnCodeMapping;
	}
	
	public static int getSuccessCode(){
		// Mapped values must be numeric strings. A status with no entry gives parseInt(null),
		// which throws NumberFormatException.
		return Integer.parseInt( (String)returnCodeMapping.get(RemoteCallResult.RESULT_STATUS_SUCCESS) );
	}
	
	public static int getWarningCode(){
		return Integer.parseInt( (String)returnCodeMapping.get(RemoteCallResult.RESULT_STATUS_WARNING) );
	}
	
	
	
	public static int getFailCode(){
		return Integer.parseInt( (String)returnCodeMapping.get(RemoteCallResult.RESULT_STATUS_FAIL) );
	}
	
	public static int getReturnCode(String returnStatus){
		return Integer.parseInt( (String)returnCodeMapping.get(returnStatus) );
	}
}
