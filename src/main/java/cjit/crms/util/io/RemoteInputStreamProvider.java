/*
 * Opens a stream on a URL at each call through java.net.URL. It logs the error and returns null
 * when the URL is malformed or the connection fails.
 */
package cjit.crms.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

public class RemoteInputStreamProvider implements InputStreamProvider {
	private static final Logger logger = Logger.getLogger(RemoteInputStreamProvider.class);
	String strUrl = null;

	public RemoteInputStreamProvider(String strUrl) {
		this.strUrl = strUrl;
	}

	public InputStream getInputStream() {
		try {
			// FTP transfers in binary (image) mode
			if (strUrl.startsWith("ftp") && !strUrl.endsWith(";type=i")) {
				// strUrl is changed in place, so the endsWith check keeps later calls from adding
				// the suffix again.
				strUrl += ";type=i";
			}
			URL url = new URL(strUrl);
			URLConnection urlConn = url.openConnection();
			return urlConn.getInputStream();
		} catch (MalformedURLException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getInputStream() - URL fomat error!"); //$NON-NLS-1$
			}
			logger.error("getInputStream()", e); //$NON-NLS-1$
		} catch (IOException e) {
			logger.error("getInputStream()", e); //$NON-NLS-1$
		}
		// Both failure paths end here after logging.
		return null;
	}
}
