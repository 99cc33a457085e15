/*
 * Keeps, in a static field, the absolute path of the file that any instance opened last, for
 * readers of getCompleteFileName.
 */
package cjit.logger.log4j;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;

/**
 * 记住当前写入日志文件绝对路径的按日滚动 appender
 */
public class DailyRollingFileAwareAppender extends DailyRollingFileAppender {

	private static String completeFileName = null;

	public static String getCompleteFileName() {
		return completeFileName;
	}

	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
			throws IOException {
		super.setFile(fileName, append, bufferedIO, bufferSize);
		// This is set after super.setFile, so a failed open leaves the earlier path in place.
		completeFileName = new File(fileName).getAbsolutePath();
	}
}
