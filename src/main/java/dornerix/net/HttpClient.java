/*
 * Contract for a configurable HTTP client: GET, POST with a List or an array of HttpParam, and
 * DELETE, plus getters and setters for timeouts, proxy, retries and headers. The status constants
 * are what HttpClientImpl and HttpException compare against: only SC_OK counts as success, codes
 * from SC_INTERNAL_ERROR upward are retried, and describeStatus has text for each listed code.
 */
package dornerix.net;

import java.util.List;

public interface HttpClient {

	public abstract int getConnectTimeout();

	public abstract HttpResponse delete(String url);

	public abstract HttpResponse post(String url, List params);

	public abstract HttpResponse post(String url, HttpParam params[]);

	public abstract void setConnectTimeout(int connectTimeout);

	public abstract void setHeader(String name, String value);

	public abstract String getProxyPassword();

	/**
	 * In HttpClientImpl, get, post and delete throw HttpException without declaring it for any
	 * final status other than SC_OK.
	 */
	public abstract HttpResponse get(String url);

	public abstract void setProxyPort(int port);

	public abstract String getProxyUser();

	public abstract String getHeader(String name);

	public abstract void setReadTimeout(int readTimeout);

	public abstract String getProxyHost();

	public abstract void setProxyPassword(String password);

	public abstract void setRetryCount(int retryCount);

	public abstract int getProxyPort();

	public abstract void setProxyUser(String user);

	public abstract void setRetryDelay(int retryDelay);

	public abstract int getReadTimeout();

	public abstract void setProxyHost(String host);

	public abstract int getRetryCount();

	public abstract void setUserAgent(String agent);

	public abstract int getRetryDelay();

	public abstract String getUserAgent();

	public static final int SC_OK = 200;
	public static final int SC_NOT_MODIFIED = 304;
	public static final int SC_BAD_REQUEST = 400;
	public static final int SC_UNAUTHORIZED = 401;
	public static final int SC_FORBIDDEN = 403;
	public static final int SC_NOT_FOUND = 404;
	public static final int SC_NOT_ACCEPTABLE = 406;
	public static final int SC_INTERNAL_ERROR = 500;
	public static final int SC_BAD_GATEWAY = 502;
	public static final int SC_SERVICE_UNAVAILABLE = 503;

}
