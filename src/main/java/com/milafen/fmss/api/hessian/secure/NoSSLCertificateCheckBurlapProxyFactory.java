package com.milafen.fmss.api.hessian.secure;

import com.caucho.burlap.client.BurlapProxyFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Burlap proxy factory that sets its own host name verifier on every HTTPS connection it opens.
 */
public class NoSSLCertificateCheckBurlapProxyFactory extends BurlapProxyFactory
{
	private final HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();
	
	/**
	 * Uses the platform's host name and certificate checks on HTTPS connections.
	 */
	protected URLConnection openConnection(URL url) throws IOException {
		// Only HTTPS connections get the verifier; plain HTTP connections are returned unchanged.
		URLConnection connection = super.openConnection(url);
		if (connection instanceof HttpsURLConnection) {
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection)connection;
			httpsURLConnection.setHostnameVerifier(hostnameVerifier);
		}
		return connection;
	}
	
	 /**
	  * Verifier that forwards every check to the platform default verifier, read at call time.
	  */
	 class PlatformHostnameVerifier implements HostnameVerifier {
		
        /**
         * Delegates to the platform's default host name verifier to decide
         * whether the host name is an acceptable	 match with the server's
         * authentication scheme.
         *
         * @param hostname	 the host name
         * @param session	 SSLSession used on the connection to host
         * @return true if the host name is acceptable.
         */
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
		
}
