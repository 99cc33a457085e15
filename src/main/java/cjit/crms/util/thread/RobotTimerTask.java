/*
 * Base for Timer tasks: the final run() wraps runByLog() in a catch of Throwable and logs the
 * error with the thread name. A failing task therefore does not end the Timer's thread.
 */
package cjit.crms.util.thread;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 配合 TimerFactory 作定时任务
 */
public abstract class RobotTimerTask extends TimerTask {
	private static Logger log = Logger.getLogger(RobotTimerTask.class);

	/**
	 * 用taskclass 加 try-catch 包围了此方法，使得在值有异常的情况下能做出通常应对。
	 */
	public abstract void runByLog();

	// 业务调用方不要实现此方法
	public final void run() {
		try {
			runByLog();
		} catch (Throwable e) {
			log.error(new StringBuffer("Thread:").append(Thread.currentThread().getName()).append(" \u05b4\ufffd\u0439\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ucce3").toString(), e);
		}
	}
}
