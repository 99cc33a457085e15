/*
 * Keeps recent formatted log output in memory as two bounded lists. One holds every event; the
 * other holds WARN and above, plus any throwable stack lines regardless of level. append formats
 * each event with the layout, truncates it for display and adds it to the lists; getLatentLog and
 * getLatentWarnLog join a list into one string. Both lists are capped at the constructor's size,
 * counted in entries, so each stack line takes its own entry and a long trace can push older
 * events out. close empties the lists and drops them.
 */
package cjit.logger.log4j;

import com.milafen.env.JVM;

import java.util.Iterator;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class FixedBufferAppender extends AppenderSkeleton {

	private LimitTailSizeList allLog; // 保存全日志
	
	private LimitTailSizeList warnLog; 	//warn 级别及以上的,包含异常堆栈

	public FixedBufferAppender(PatternLayout layOut,int size) {
		layout = layOut;
		allLog = new LimitTailSizeList(size);
		warnLog = new LimitTailSizeList(size);
	}

	@Override
	protected void append(LoggingEvent event) {
		String log = layout.format(event);
		String truncLog = truncateForUIshow(log);
		allLog.add(truncLog);
		
		boolean greaterOrEqualWarn = event.getLevel().isGreaterOrEqual(Level.WARN);
		if (greaterOrEqualWarn) {
			warnLog.add(truncLog);
		}
		String[] stackLines = event.getThrowableStrRep();
		if (stackLines != null) {
			int len = stackLines.length;
			for (int i = 0; i < len; i++) {
				String stackEle = stackLines[i];

				// 为了对应layout的输出最后一般要加换行
				if (i == len - 1) {
					// Only the last stack line gets a trailing separator, and every line but the
					// first gets a leading one. A trace of lines a and b is stored as "a" and then
					// separator+"b"+separator, so the concatenated output puts each on its own
					// line.
					stackEle = stackEle + JVM.LINE_SEPERATOR;
				}
				String errStackLine =  (i == 0 ? "" : JVM.LINE_SEPERATOR)
						+ stackEle;
				String truncS = truncateForUIshow(errStackLine);
				allLog.add(truncS);
				//不管是否大于warn的，都放进warnlog
				warnLog.add(truncS);
			}
		}
	}

	private String truncateForUIshow(String longStr) {
		// Lines longer than 300 characters are cut to their first 300, keeping their line end.
		final int MAGIC_SIZE_TO_SHOW =300;
		return longStr.length() > MAGIC_SIZE_TO_SHOW ? longStr.substring(0, MAGIC_SIZE_TO_SHOW)
				+ (longStr.endsWith(JVM.LINE_SEPERATOR) ? JVM.LINE_SEPERATOR : "") : longStr;
	}

	/**
	 * 用于获取缓存中最新的日志数据
	 */
	public synchronized String getLatentLog() {
		if(allLog==null){
			return "";
		}
		StringBuffer sb = new StringBuffer(100000);
		for (Iterator iterator = allLog.iterator(); iterator.hasNext();) {
			String log = (String) iterator.next();
			sb.append(new String(log));
		}
		return new String(sb);
	}
	public synchronized String getLatentWarnLog() {
		if(warnLog==null){
			return "";
		}
		StringBuffer sb = new StringBuffer(100000);
		for (Iterator iterator = warnLog.iterator(); iterator.hasNext();) {
			String log = (String) iterator.next();
			sb.append(new String(log));
		}
		return new String(sb);
	}

	/**
	 * Synchronized with the getters; a second close does nothing, and a closed appender is not
	 * appended to.
	 */
	public synchronized void close() {
		if (this.closed) {
			return;
		}
		allLog.clear();
		warnLog.clear();
		allLog = null;
		warnLog = null;
		this.closed = true;
	}

	public boolean requiresLayout() {
		return true;
	}

}
