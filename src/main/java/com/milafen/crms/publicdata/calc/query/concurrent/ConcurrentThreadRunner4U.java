/*
 * A Timer whose runTeam schedules every task of its assigned list to start after one millisecond.
 */
package com.milafen.crms.publicdata.calc.query.concurrent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 在一个定时器线程中调度一组计算任务.
 */
public class ConcurrentThreadRunner4U extends Timer{
	private final static Logger log =Logger.getLogger(ConcurrentThreadRunner4U.class);
	private List<  ? > concurrentRunCoreTaskList;
	public void setConcurrentRunCoreTaskList(
			List<  ? > concurrentRunCoreTaskList) {
		this.concurrentRunCoreTaskList = concurrentRunCoreTaskList;
	}
	public void runTeam() {
		log.info("JVM asynchronously Start new Thread to Calc...... ");
		if(concurrentRunCoreTaskList!=null){
			for(int i=0;i<concurrentRunCoreTaskList.size();i++){
				TimerTask cct = (TimerTask) concurrentRunCoreTaskList.get(i);
				// All tasks share this timer's one thread, so they run in turn; a TimerTask
				// already scheduled elsewhere makes schedule throw IllegalStateException.
				schedule(cct, 1);
			}
		}else {
			return;
		}
	}
}
