/*
 * Declares three remote credit batch calls, each taking a data date and user id and returning a
 * RemoteCallResult status.
 */
package com.milafen.fmss.api.hessian.credit;

import com.milafen.fmss.api.hessian.RemoteCallResult;

public interface ICreditBatchService {
  
	/**
	 * 信用调日批
	 */
	public RemoteCallResult callCredit4d(String dataDate,String userID);
	
	/**
	 * 信用调旬批
	 */
	public RemoteCallResult callCredit4t(String dataDate,String userID);
	
	/**
	 * 信用调小时批
	 */
	public RemoteCallResult callCredit4h(String dataDate,String userID);


}
