/*
 * Serializable result of a remote call, identified by a status string plus an optional
 * description. Equality and hash use the status alone. isSuccess, isFail and isWarning translate
 * the status through FmssApiPropConfig's return-code map and compare numbers, while isRunning and
 * isCandidateFail compare the status strings directly.
 */
package com.milafen.fmss.api.hessian;

import java.io.Serializable;

public class RemoteCallResult implements Serializable{
	private static final long serialVersionUID = -2515566939758246306L;
	//执行成功
	public static final String RESULT_STATUS_SUCCESS = "success";
	//执行失败
	public static final String RESULT_STATUS_FAIL = "fail";
	//执行成功，但有警告信息
	public static final String RESULT_STATUS_WARNING = "warning";
	//正在执行中
	public static final String RESULT_STATUS_RUNNING = "running";
	//传入的检测频度不支持
	public static final String RESULT_STATUS_CANDIDATE_FAIL = "candidateFail";
	
	private String	status;
	
	/**
	 * Shared instances: each getter returns the same object every time, so a description set
	 * through setStautsDesc on one is seen by every later caller.
	 */
	private static RemoteCallResult candidateFailResult = new RemoteCallResult( RESULT_STATUS_CANDIDATE_FAIL);
	private static RemoteCallResult runningResult = new RemoteCallResult( RESULT_STATUS_RUNNING);
	
	
	private String stautsDesc;
	
	public static RemoteCallResult getRunningResult(){
		return runningResult;
	}
	
	
	public static RemoteCallResult getCandidateFailResult(){
		return candidateFailResult;
	}
	
	public boolean isCandidateFail() {
		// A null status throws NullPointerException here and in isRunning.
		return this.status.equals(RESULT_STATUS_CANDIDATE_FAIL);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only status is hashed, matching equals, which ignores stautsDesc.
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RemoteCallResult other = (RemoteCallResult) obj;
		if (status == null) {
			if (other.status != null)
				return false;
		} else if (!status.equals(other.status))
			return false;
		return true;
	}
	public String getStatus() {
		return status;
	}
	public RemoteCallResult( String status) {
		this.status = status;
	}
	
	public boolean isRunning(){
		return this.status.equals(RESULT_STATUS_RUNNING);
	}
	
	public int getStautsCode(){
		// A status with no entry in the configured map makes parseInt(null) throw
		// NumberFormatException, so the numeric checks below depend on the XML mapping every
		// status they meet.
		return FmssApiPropConfig.getReturnCode(status);
	}
	
	public boolean isFail(){
		// Compares mapped numbers, not strings: if "fail" and "candidateFail" were both mapped to
		// 2, a candidate-fail result would also report isFail as true.
		if( this.getStautsCode() == FmssApiPropConfig.getFailCode() ){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSuccess(){
		if( this.getStautsCode() == FmssApiPropConfig.getSuccessCode() ){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isWarning(){
		if( this.getStautsCode() == FmssApiPropConfig.getWarningCode() ){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "RemoteCallResult [status=").append(this.status)
		.append(", stautsDesc=").append(this.stautsDesc)
		.append("]");
		return sb.toString();
		
		
	}


	public String getStautsDesc() {
		return stautsDesc;
	}


	public void setStautsDesc(String stautsDesc) {
		this.stautsDesc = stautsDesc;
	}
	
}
