/*
 * Lets a caller poll whether a concurrent task has finished running.
 */
package com.milafen.crms.publicdata.calc.query.concurrent;

/**
 * 可查询运行是否已结束的并发任务.
 */
public interface IconcurrentTask{
	
	public boolean isRunFinish();

}
