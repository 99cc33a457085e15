package com.milafen.fmss.api.hessian.mdr;

import com.milafen.fmss.api.hessian.RemoteCallResult;

public interface IMdrTaskService {

	   /**
	    * Runs the whole task on the remote side; the returned status code becomes the process exit
	    * code.
	    */
	   public RemoteCallResult callAll(); 

	/**
	 * UOB output for the given data date.
	 */
	public RemoteCallResult uobOutput(String dataDate);
}
