/*
 * Creates a Timer and schedules an immediate one-off task that renames the Timer's own thread to
 * threadName.
 */
package cjit.crms.util.thread;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimerFactory {
	public static Timer createTimer(final boolean isDaemon, final String threadName) {
		Timer timer = new Timer(isDaemon);
		timer.schedule(new TimerTask() {
			public void run() {
				Thread.currentThread().setName(threadName);
			}
		}, 0);
		return timer;
	}
}
