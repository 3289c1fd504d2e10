/*
 * Each create call returns a new, independent HttpClientImpl with the default headers.
 */
package dornerix.net;

public final class HttpClientFactory {

	public static final HttpClient create() {
		return new HttpClientImpl();
	}
}
