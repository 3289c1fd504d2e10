/*
 * Answers proxy authentication challenges with the owning client's proxyUser and proxyPassword,
 * read at challenge time, and declines server challenges by returning null.
 */
package dornerix.net;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class ProxyAuthenticator extends Authenticator {

	final HttpClientImpl client;

	ProxyAuthenticator(HttpClientImpl client) {
		this.client = client;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return getRequestorType().equals(java.net.Authenticator.RequestorType.PROXY) ? new PasswordAuthentication(client.proxyUser, client.proxyPassword.toCharArray()) : null;
	}
}
