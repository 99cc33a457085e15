/*
 * Runs a list of tasks over a fixed number of timer threads and blocks until all report finished.
 * It splits the tasks across runners, polls every two seconds, and cancels all timers afterwards,
 * whether or not an error occurred.
 */
package com.milafen.crms.publicdata.calc.query.concurrent;

import java.util.List;

import org.apache.log4j.Logger;

public class BatchFmlCalcContainerCommand4U {
	private static final Logger logger =Logger.getLogger(BatchFmlCalcContainerCommand4U.class);
	/**
	 * Each element must be both a TimerTask, for scheduling, and an IconcurrentTask, for polling.
	 */
	private List taskL;
	private int concurrentThread;

	public BatchFmlCalcContainerCommand4U(List taskL, int concurrentThread) {
		super();
		this.taskL = taskL;
		this.concurrentThread = concurrentThread;
	}

	public void execute()  {
		List concurrentTaskThreadL = BatchThreadContainerUtils4U.contructInitTheadResourceList(concurrentThread);
		try {
			BatchThreadContainerUtils4U.concurentThreadRun(concurrentTaskThreadL, taskL);
			// If any task never sets its finished flag, this loop does not end.
			while(true){
				if(BatchThreadContainerUtils4U.isAllRunFinish(taskL)){
					logger.info("\ufffd\ufffd\ufffd\u0439\ufffd\u02bd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.");
					break;
				}else{
					try {	
						logger.debug("\u00ff2000\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0439\ufffd\u02bd\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.");
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						logger.error("run()", e);
						// Restores the interrupt flag before rethrowing; the outer catch then
						// wraps the exception in a RuntimeException.
						Thread.currentThread().interrupt();
						throw e;
					}
				}
			}
		} catch (Exception e) {
			logger.error("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0437\ufffd\ufffd\ufffd\ufffd\u0524\u05aa\ufffd\u0134\ufffd\ufffd\udb4e\udf3c\ufffd\ufffd\ufffd\ufffd\ufffd\u05b9. ",e);	
			throw new RuntimeException(e);
		}finally{
			BatchThreadContainerUtils4U.cleanResource(concurrentTaskThreadL);
		}
	}

}
