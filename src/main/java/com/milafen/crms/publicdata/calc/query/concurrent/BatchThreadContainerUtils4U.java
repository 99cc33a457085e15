/*
 * Static helpers that create timer runners, share a task list among them, poll for completion and
 * cancel the runners.
 */
package com.milafen.crms.publicdata.calc.query.concurrent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BatchThreadContainerUtils4U {
	private static final Logger logger =Logger.getLogger(BatchThreadContainerUtils4U.class);

	public BatchThreadContainerUtils4U() {
		super();
	}

	/**
	 * An empty list counts as all finished, since zero finished equals size zero.
	 */
	public static boolean isAllRunFinish(List concurrentRunCoreTaskList) {
		int finishNum = 0;
		for(int i=0;i<concurrentRunCoreTaskList.size();i++){
			IconcurrentTask cct = (IconcurrentTask) concurrentRunCoreTaskList.get(i);
			if(cct.isRunFinish()){
				finishNum++;
			}
		}
		if(finishNum==concurrentRunCoreTaskList.size()){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Each ConcurrentThreadRunner4U is a Timer, so each one starts its own background thread when
	 * created.
	 */
	public static List contructInitTheadResourceList(int concurrentThread) {
		List<ConcurrentThreadRunner4U> concurrentTaskThreadL = new ArrayList<ConcurrentThreadRunner4U>();
		for(int i=0;i<concurrentThread;i++){
			concurrentTaskThreadL.add( new ConcurrentThreadRunner4U());
		}
		return concurrentTaskThreadL;
	}
	
	private static int getConcurrentRunTheadNum() {
		int availableProcessors = Runtime.getRuntime().availableProcessors();
		int concurrentThreadNum = availableProcessors*2;
		return concurrentThreadNum ;
	}

	/**
	 * Needs at least one runner. Example: 10 tasks on 4 runners give batchTimes 2 and a remainder,
	 * so runners 0 to 2 get tasks 0-1, 2-3 and 4-5 and the last runner gets 6-9; 8 tasks on 4
	 * runners give two each.
	 */
	public static void concurentThreadRun(List concurrentTaskThreadL, List currCanCCBigTaskList) {
		int currCCTaskNum = currCanCCBigTaskList.size();
		int concurrentThreadNum = concurrentTaskThreadL.size();
		
		if(currCCTaskNum>concurrentThreadNum){
			int batchTimes = currCCTaskNum / concurrentThreadNum;
			int initFinalPos = concurrentThreadNum;
			boolean isNotEvenNumber = currCCTaskNum % concurrentThreadNum !=0;
			if(isNotEvenNumber){
				// With a remainder, the last runner is held back so it can take its share plus the
				// leftover tasks.
				initFinalPos = concurrentThreadNum -1;
			}	
			for(int i=0;i<initFinalPos;i++){
				int dynaStartPos = i * batchTimes; 
				// subList returns views of the caller's list, so that list must not change size
				// while runners use it.
				List subRunterList = currCanCCBigTaskList.subList(dynaStartPos, dynaStartPos+batchTimes); 
				ConcurrentThreadRunner4U concurrentThreadRunner = (ConcurrentThreadRunner4U) concurrentTaskThreadL.get(i);
				concurrentThreadRunner.setConcurrentRunCoreTaskList(subRunterList);
				concurrentThreadRunner.runTeam();
			}
			if(isNotEvenNumber){
				//最后剩余处理部分.
				int finalPos = batchTimes * initFinalPos;
				List finallyRunterList = currCanCCBigTaskList.subList(finalPos, currCCTaskNum); 
				ConcurrentThreadRunner4U concurrentThreadRunner = (ConcurrentThreadRunner4U) concurrentTaskThreadL.get(concurrentTaskThreadL.size()-1);
				concurrentThreadRunner.setConcurrentRunCoreTaskList(finallyRunterList);
				concurrentThreadRunner.runTeam();
			}
		}else{
			// When there are no more tasks than runners, the first runner takes them all and they
			// run one after another on its thread.
			ConcurrentThreadRunner4U concurrentThreadRunner = (ConcurrentThreadRunner4U) concurrentTaskThreadL.get(0);
			concurrentThreadRunner.setConcurrentRunCoreTaskList(currCanCCBigTaskList);
			concurrentThreadRunner.runTeam();
		}
		
	}
	
	/**
	 * 取消线程处理.
	 * @param concurrentTaskThreadL
	 */
	public static void cleanResource(List concurrentTaskThreadL) {
		for(int i=0;i<concurrentTaskThreadL.size();i++){
			ConcurrentThreadRunner4U concurrentThreadRunner = (ConcurrentThreadRunner4U) concurrentTaskThreadL.get(i);
			concurrentThreadRunner.cancel();
		}
	}
	
}
