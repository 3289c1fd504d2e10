/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS context, initialised
 * with a SystemTrustManager, instead of from the parent class. createSocket with a layered socket
 * first sets the requested host name on the socket's address. It then wraps the socket and runs
 * the parent's host name verifier against the requested host before returning the socket.
 */
package com.sina.weibotab.net;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class SslSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory
{
	/**
	 * Created once the super constructor returns and before the constructor body calls init on it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SslSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super(truststore);

		TrustManager tm = new SystemTrustManager(this);

		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		// Runs before wrapping; any reflection error is ignored and the wrap goes ahead.
		overrideHostName(socket, host);
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}

	// Sets the host name of the socket's address to the requested host
	private void overrideHostName(Socket socket, String host)
	{
		try
		{
			Field field = InetAddress.class.getDeclaredField("hostName");
			field.setAccessible(true);
			field.set(socket.getInetAddress(), host);
		}
		catch (Exception ignored)
		{
		}
	}
}
