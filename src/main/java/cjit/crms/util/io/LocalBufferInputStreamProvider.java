/*
 * Copies a stream fully into memory once through initStream, so that getInputStream can hand out
 * any number of independent streams over the same bytes.
 */
package cjit.crms.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * <p>
 * 配合不可直接读入数据流的组件使用
 * </p>
 */
public class LocalBufferInputStreamProvider implements InputStreamProvider {
	private static final Logger logger = Logger.getLogger(LocalBufferInputStreamProvider.class);
	private ByteArrayOutputStream localBuffer = null;

	public void initStream(InputStream in) {
		// A new call replaces any earlier buffer; the source stream is read to its end but is not
		// closed here.
		localBuffer = new ByteArrayOutputStream();
		int b = -1;
		try {
			b = in.read();
			while (b != -1) {
				localBuffer.write(b);
				b = in.read();
			}
		} catch (IOException e) {
			logger.error("initStream(InputStream)", e); //$NON-NLS-1$
			// Dropping the partial data makes getInputStream return null after a failed read.
			localBuffer = null;
		}
	}

	public InputStream getInputStream() {
		if (localBuffer != null) {
			// Each call wraps a fresh copy of the bytes, so readers never share a position.
			return new ByteArrayInputStream(localBuffer.toByteArray());
		}
		return null;
	}

	public byte[] getBytes() {
		// Throws NullPointerException when initStream has not been called yet or its read failed.
		return localBuffer.toByteArray();
	}
}
