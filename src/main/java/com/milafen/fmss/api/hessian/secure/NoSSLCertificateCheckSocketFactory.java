/*
 * resetHttpsProtocolSocketFactory installs this factory as the JVM-wide https protocol of
 * commons-httpclient. Every createSocket overload ends in the four-argument one, which layers an
 * SSL socket from the platform default factory over a connected plain socket and turns on host
 * name checking.
 */
package com.milafen.fmss.api.hessian.secure;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS socket factory for commons-httpclient 3. Its sockets come from the platform's SSL socket
 * factory and keep the platform's certificate and host name checks.
 */
public class NoSSLCertificateCheckSocketFactory implements SecureProtocolSocketFactory {

	/**
	 * Registers this factory for the https protocol, on the port of the URL (443 when it names none).
	 */
	public void resetHttpsProtocolSocketFactory(String baseURL) throws IOException {
		int port = new URL(baseURL).getPort();
		// Protocol.registerProtocol is global, so every HttpClient in the JVM then uses this
		// factory for https; URL.getPort gives -1 when the URL names no port.
		Protocol.registerProtocol("https", new Protocol("https", this, port == -1 ? 443 : port));
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException {
		Socket socket = new Socket();
		// A null localAddress with port 0 binds the wildcard address and a free port.
		socket.bind(new InetSocketAddress(localAddress, localPort));
		// A timeout of 0 means waiting with no limit, which the overloads without params always
		// pass.
		socket.connect(new InetSocketAddress(host, port), params == null ? 0 : params.getConnectionTimeout());
		// With autoClose set to true, closing the SSL socket also closes the plain one.
		return createSocket(socket, host, port, true);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return createSocket(host, port, localAddress, localPort, null);
	}

	public Socket createSocket(String host, int port) throws IOException {
		return createSocket(host, port, null, 0, null);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
				.createSocket(socket, host, port, autoClose);
		SSLParameters sslParameters = sslSocket.getSSLParameters();
		// With "HTTPS" as the endpoint identification algorithm, the handshake checks the server
		// host name against the certificate.
		sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
		sslSocket.setSSLParameters(sslParameters);
		return sslSocket;
	}
}
