/*
 * X509 trust manager that delegates every check to the platform's default trust manager, found
 * once in the constructor. The lookup takes the first X509TrustManager from a TrustManagerFactory
 * initialised with a null key store, which selects the system defaults. If none is found or a
 * security exception occurs, the delegate stays null: every client or server check then throws
 * CertificateException, and the accepted issuer list is empty. The stored socketFactory is not
 * read by this class.
 */
package com.sina.weibotab.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

 class SystemTrustManager implements X509TrustManager
 {
	final SslSocketFactory	socketFactory;

	private final X509TrustManager	systemManager;

	SystemTrustManager(final SslSocketFactory socketFactory)
	{
		this.socketFactory = socketFactory;
		this.systemManager = findSystemManager();
	}

	// Looks up the platform's default trust manager
	private static X509TrustManager findSystemManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException ignored)
		{
		}
		return null;
	}
	
	public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException
	{
		if (systemManager == null)
		{
			throw new CertificateException("No trust manager available");
		}
		systemManager.checkClientTrusted(cert, authType);
	}

	public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException
	{
		if (systemManager == null)
		{
			throw new CertificateException("No trust manager available");
		}
		systemManager.checkServerTrusted(cert, authType);
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return systemManager == null ? new X509Certificate[0] : systemManager.getAcceptedIssuers();
	}
}
