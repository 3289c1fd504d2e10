/*
 * Sends HTTP POST requests and picks a connection setup from the current network. createClient
 * uses a TLS client with a thread-safe connection manager only for https URLs on Wi-Fi; otherwise
 * it uses a default client that goes through the APN proxy on mobile networks. post encodes the
 * query parameters and runs execute. When the TLS client fails, post retries once with a default
 * client and counts that failure in a shared-preferences flag; once the count reaches
 * RETRY_THRESHOLD, the TLS client is skipped from the start. execute sets headers, arms a
 * 120-second abort timer, reads the body (un-gzipping it when needed) and shuts the client's
 * connection manager down on exit.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParamBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

public final class HttpRequests
{
	public static final int RETRY_THRESHOLD = 2;

	public static final String POST_METHOD = "POST";

	public static final String PREFS_FLAG_KEY = "netlink_prefs_flag";

	public static final String PREFS_NAME = "netlink_prefs";

	/**
	 * Loaded lazily by getRetryFlag or setRetryFlag from the first context passed in, then shared
	 * by all later calls.
	 */
	private static SharedPreferences prefs;

	private static final String NOT_AVAILABLE = "N/A";

	static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * One shared timer thread schedules the timeout tasks of every request.
	 */
	private static Timer timeoutTimer = new Timer();

	public static int getRetryFlag(Context ctx)
	{
		if (prefs == null)
		{
			prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}

		// Defaults to 0 when the key has never been written.
		return prefs.getInt(PREFS_FLAG_KEY, 0);
	}

	public static HttpClient createClient(Context ctx, String url) throws HttpException
	{
		ConnectionType networkType = getNetworkType(ctx);
		boolean useTrustStore = false;
		HttpClient ret = null;
		// The TLS client is chosen only when all three conditions hold; for example, an https URL
		// on a mobile network still gets the default client.
		if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https") && networkType == ConnectionType.WIFI)
		{
			useTrustStore = true;
		}

		if (useTrustStore)
		{
			ret = createSslClient(ctx);
		}
		else
		{
			ret = createDefaultClient(ctx);
		}

		return ret;
	}

	public static String post(String url, String method, String postString, Context ctx) throws HttpException
	{
		int retryFlag = getRetryFlag(ctx);
		HttpClient httpClient = createClient(ctx, url);
		ClientConnectionManager conn = httpClient.getConnectionManager();

		StringBuilder serverUrl = new StringBuilder();
		// The check runs after the client is built, so a no-network HttpException from
		// createClient takes precedence over a wrong method.
		if (!POST_METHOD.equals(method))
		{
			throw new HttpException(HttpException.ERROR_METHOD);
		}

		// A URL with no '?' or with more than one '?' is not split into exactly two parts and is
		// sent unchanged.
		String[] urls = url.split("\\?");
		if (urls.length == 2)
		{
			serverUrl.append(urls[0]).append("?");
			boolean noContent = true;
			for (String s : urls[1].split("&"))
			{
				// For a=1&b=x=y, a=1 is encoded as a pair, while b=x=y splits into three parts and
				// is appended raw, as is a key with no '='.
				String[] pairs = s.split("=");
				if (noContent)
				{
					noContent = false;
				}
				else
				{
					serverUrl.append("&");
				}

				if (pairs.length == 2)
				{
					// The one-argument encode uses the platform default charset and turns spaces
					// into '+'.
					serverUrl.append(URLEncoder.encode(pairs[0])).append("=").append(URLEncoder.encode(pairs[1]));

				}
				else
				{
					serverUrl.append(s);
				}
			}
		}
		else
		{
			serverUrl.append(url);
		}

		StringEntity se;
		try
		{
			se = new StringEntity(postString);
			HttpPost httpPost = new HttpPost(serverUrl.toString());
			httpPost.setEntity(se);

			try
			{
				// After two or more counted failures, a thread-safe client is replaced by a
				// default one before any attempt, and conn is refreshed so that the reset and
				// fallback branches below are skipped.
				if (retryFlag >= RETRY_THRESHOLD && conn != null)
				{
					if (conn instanceof ThreadSafeClientConnManager)
					{
						httpClient = createDefaultClient(ctx);
						conn = httpClient.getConnectionManager();
					}
				}

				String response = execute(httpClient, httpPost, ctx);
				if (conn != null && conn instanceof ThreadSafeClientConnManager)
				{
					// Resets only an exact 1; at 2 or more this point is never reached with a
					// thread-safe manager, because conn was swapped above.
					if (retryFlag == 1)
					{
						setRetryFlag(ctx, 0);
					}
				}

				return response;
			}
			catch (HttpException e)
			{
				// Fall back to the default client and count the failure
				if (conn != null && conn instanceof ThreadSafeClientConnManager)
				{
					// A second attempt with a fresh default client; e.g. a flag of 1 becomes 2
					// after it succeeds, but if it also throws, the exception leaves post and the
					// counter is not incremented.
					String response = execute(createDefaultClient(ctx), httpPost, ctx);
					setRetryFlag(ctx, retryFlag + 1);

					return response;
				}
				// Failures on a default client are rewrapped without a retry.
				throw new HttpException(e);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new HttpException(e);
		}
	}

	/**
	 * Creates a client with the default connection manager, using the APN proxy on mobile networks.
	 */
	public static HttpClient createDefaultClient(Context ctx) throws HttpException
	{
		ConnectionType networkType = getNetworkType(ctx);
		HttpClient httpClient = new DefaultHttpClient();
		// With no active network this throws, which also makes createClient, and therefore post,
		// fail before any request is built.
		if (networkType == ConnectionType.NOTHING)
		{
			throw new HttpException("NoSignalException");
		}

		if (networkType == ConnectionType.MOBILE)
		{
			ApnInfo info = readApnInfo(ctx);
			// readApnInfo returns an empty proxy when the system reports none, so no proxy route
			// is set in that case.
			if (!TextUtils.isEmpty(info.proxy))
			{
				HttpHost proxy = new HttpHost(info.proxy, info.port);
				// This is the same key as ConnRoutePNames.DEFAULT_PROXY, so every request from
				// this client goes through the carrier proxy.
				httpClient.getParams().setParameter("http.route.default-proxy", proxy);
			}
		}

		HttpConnectionParamBean connectionParams = new HttpConnectionParamBean(httpClient.getParams());
		connectionParams.setConnectionTimeout(NetworkDefaults.TIMEOUT);
		connectionParams.setSoTimeout(NetworkDefaults.TIMEOUT);
		connectionParams.setSocketBufferSize(NetworkDefaults.SOCKET_BUFFER_SIZE);

		return httpClient;
	}

	private static HttpClient createSslClient(Context ctx) throws HttpException
	{
		SchemeRegistry registry = new SchemeRegistry();
		SslSocketFactory sslSocketFactory = null;
		try
		{
			// An empty key store of the default type is loaded with a null stream and password;
			// trust decisions come from SystemTrustManager inside SslSocketFactory.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			sslSocketFactory = new SslSocketFactory(trustStore);
		}
		catch (Exception e)
		{
			throw new HttpException(e);
		}

		// Both schemes use the thread-safe manager, and post and execute rely on that manager type
		// to tell this client apart from the default one.
		registry.register(new Scheme("https", sslSocketFactory, 443));
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		BasicHttpParams params = new BasicHttpParams();
		ThreadSafeClientConnManager clientConn = new ThreadSafeClientConnManager(params, registry);

		HttpClient httpClient = new DefaultHttpClient(clientConn, params);
		HttpConnectionParamBean connectionParams = new HttpConnectionParamBean(httpClient.getParams());
		connectionParams.setConnectionTimeout(NetworkDefaults.TIMEOUT);
		connectionParams.setSoTimeout(NetworkDefaults.TIMEOUT);
		connectionParams.setSocketBufferSize(NetworkDefaults.SOCKET_BUFFER_SIZE);
		return httpClient;
	}

	private static String execute(HttpClient httpClient, HttpRequestBase requestBase, Context ctx)
			throws HttpException
	{
		String requestUrl = requestBase.getURI().toString();
		ClientConnectionManager conn = httpClient.getConnectionManager();
		if (conn != null && !(conn instanceof ThreadSafeClientConnManager))
		{
			String url = requestUrl.replace("https://", "http://");
			try
			{
				if (requestBase instanceof HttpGet)
				{
					((HttpGet) requestBase).setURI(new URI(url));
				}
				else if (requestBase instanceof HttpPost)
				{
					((HttpPost) requestBase).setURI(new URI(url));
				}
			}
			catch (URISyntaxException e)
			{
				throw new HttpException(e);
			}
		}

		// A null user agent falls back to NetworkDefaults.DEFAULT_USER_AGENT.
		requestBase.setHeader("User-Agent", LbsLocator.userAgent() == null ? NetworkDefaults.DEFAULT_USER_AGENT
				: LbsLocator.userAgent());
		requestBase.setHeader("Accept-Encoding", "gzip,deflate");

		String ret = null;
		HttpResponse response = null;

		// The state is shared with the timeout task, so it can abort the request if completed is
		// still false after 120 seconds.
		RequestState state = new RequestState(requestBase);
		TimerTask timeoutTask = createTimeoutTask(state);
		try
		{
			try
			{
				try
				{
					// 120000 ms is 120 seconds, an overall limit on top of the connection and
					// socket timeouts set on the client.
					timeoutTimer.schedule(timeoutTask, 120000L);
					RequestMonitor.getInstance(ctx).record(901, requestBase);
					response = httpClient.execute(requestBase);
					state.completed = true;
				}
				catch (NullPointerException e)
				{
					// Retry once with a fresh timeout
					timeoutTask.cancel();
					// Retry after a NullPointerException from the client: the old task was just
					// cancelled so it cannot abort the retried request, and a fresh 120-second
					// task replaces it.
					timeoutTask = createTimeoutTask(state);
					timeoutTimer.schedule(timeoutTask, 120000L);
					try
					{
						RequestMonitor.getInstance(ctx).record(901, requestBase);
						response = httpClient.execute(requestBase);
						state.completed = true;
					}
					catch (NullPointerException retryException)
					{
						throw new HttpException(retryException);
					}
					finally
					{
						timeoutTask.cancel();
						timeoutTimer.purge();
					}
				}
				finally
				{
					// Runs on every exit so that no timeout task stays scheduled; purge drops
					// cancelled tasks from the timer queue.
					timeoutTask.cancel();
					timeoutTimer.purge();
				}

				RequestMonitor.getInstance(ctx).record(901, response);
				StatusLine status = response.getStatusLine();
				int statusCode = status.getStatusCode();
				// Any status other than NetworkDefaults.EXPECTED_STATUS_CODE throws with the code
				// attached, so callers can read it from the exception.
				if (statusCode != NetworkDefaults.EXPECTED_STATUS_CODE)
				{
					HttpException ex = new HttpException(String.format("Invalid response from server: %s",
							status.toString()));
					ex.setStatusCode(statusCode);
					throw ex;
				}

				InputStream content = response.getEntity().getContent();

				ByteArrayOutputStream output = new ByteArrayOutputStream();
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				// Matches gzip anywhere in the header value, ignoring case, so x-gzip is also
				// unwrapped.
				if (contentEncoding != null && (contentEncoding.getValue().toLowerCase().indexOf("gzip")) > -1)
				{
					content = new GZIPInputStream(content);
				}

				int read;
				byte readBuffer[] = new byte[512];
				while (true)
				{
					read = content.read(readBuffer);
					if (read == -1)
					{
						break;
					}
					output.write(readBuffer, 0, read);
				}
				// The bytes are decoded with the platform default charset.
				ret = new String(output.toByteArray());
			}
			catch (IOException e)
			{
				throw new HttpException(e);
			}
		}
		finally
		{
			if (httpClient != null)
			{
				// Each client serves a single request: shutting its manager down closes its
				// connections, and post builds a new client on every call.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return ret;
	}

	public static void setRetryFlag(Context ctx, int flag)
	{
		if (prefs == null)
		{
			prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}

		// commit writes synchronously, and its boolean result is ignored.
		prefs.edit().putInt(PREFS_FLAG_KEY, flag).commit();
	}

	public static ApnInfo readApnInfo(Context context)
	{
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mgr.getSimOperator();

		ApnInfo ret = new ApnInfo();
		Cursor apnIs = null;
		try
		{
			apnIs = context.getContentResolver().query(PREFERRED_APN_URI,
					new String[] { "name", "apn", "proxy", "port" }, null, null, null);
		}
		catch (Exception e)
		{

		}
		// A query that throws leaves the cursor null, and the APN falls through to the other
		// sources below.
		if (apnIs != null)
		{
			apnIs.moveToFirst();
			if (!apnIs.isAfterLast())
			{
				ret.name = apnIs.getString(0) == null ? "" : apnIs.getString(0).trim();
				ret.apn = apnIs.getString(1) == null ? "" : apnIs.getString(1).trim();
			}
			apnIs.close();
		}

		// APN sources, in order: the preferred APN row, the active network's extra info, the
		// network operator name, and finally N/A for both name and apn.
		if (TextUtils.isEmpty(ret.apn))
		{
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null)
			{
				ret.apn = info.getExtraInfo();
			}
		}

		if (TextUtils.isEmpty(ret.apn))
		{
			ret.apn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		}

		if (TextUtils.isEmpty(ret.apn))
		{
			ret.name = NOT_AVAILABLE;
			ret.apn = NOT_AVAILABLE;
		}

		ret.proxy = Proxy.getDefaultHost();
		ret.proxy = TextUtils.isEmpty(ret.proxy) ? "" : ret.proxy;

		ret.port = Proxy.getDefaultPort();
		// Proxy reports -1 when no port is set; that value and 0 both become 80.
		ret.port = ret.port > 0 ? ret.port : 80;

		return ret;

	}
	
	public static ConnectionType getNetworkType(Context context)
	{
		ConnectivityManager mConnMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		// Any available network type other than mobile, such as Ethernet, is reported as WIFI.
		if (info != null && info.isAvailable())
		{
			return info.getType() == ConnectivityManager.TYPE_MOBILE ? ConnectionType.MOBILE : ConnectionType.WIFI;
		}
		else
		{
			return ConnectionType.NOTHING;
		}
	}
	
	private static TimerTask createTimeoutTask(final RequestState state)
	{
		return new TimeoutTask(state);
	}
}
