package cjit.fmss.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Reads the answer of a URL as text.
 */
public class UrlConnectService {

	/**
	 * GETs the URL and returns the body, trimmed, read as UTF-8.
	 * @throws IllegalStateException when the URL cannot be read
	 */
	public String getResult(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			// UTF-8 is used whatever charset the response declares, and leading and trailing
			// whitespace is dropped.
			return IOUtils.toString(in, "UTF-8").trim();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + url, e);
		} finally {
			// closeQuietly accepts null, so this also runs when openStream failed.
			IOUtils.closeQuietly(in);
		}
	}
}
