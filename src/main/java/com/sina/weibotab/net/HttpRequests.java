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

import b.a.b.c.c_2;
import b.a.b.d_2;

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

	private static SharedPreferences prefs;

	private static final String NOT_AVAILABLE = "N/A";

	static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	private static Timer timeoutTimer = new Timer();

	public static int getRetryFlag(Context ctx)
	{
		if (prefs == null)
		{
			prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		}

		return prefs.getInt(PREFS_FLAG_KEY, 0);
	}

	public static b.a.b.b.f createClient(Context ctx, String url) throws HttpException
	{
		ConnectionType networkType = getNetworkType(ctx);
		boolean useTrustStore = false;
		b.a.b.b.f ret = null;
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
		b.a.b.b.f httpClient = createClient(ctx, url);
		c_2 conn = httpClient.b();

		StringBuilder serverUrl = new StringBuilder();
		if (!POST_METHOD.equals(method))
		{
			throw new HttpException("Invalid HTTP method");
		}

		String[] urls = url.split("\\?");
		if (urls.length == 2)
		{
			serverUrl.append(urls[0]).append("?");
			boolean noContent = true;
			for (String s : urls[1].split("&"))
			{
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

		b.a.b.e.l se;
		try
		{
			se = new b.a.b.e.l(postString);
			b.a.b.b.b.g httpPost = new b.a.b.b.b.g(serverUrl.toString());
			httpPost.a(se);

			try
			{
				if (retryFlag >= RETRY_THRESHOLD && conn != null)
				{
					if (conn instanceof b.a.b.f.c.a.k)
					{
						httpClient = createDefaultClient(ctx);
						conn = httpClient.b();
					}
				}

				String response = execute(httpClient, httpPost, ctx);
				if (conn != null && conn instanceof b.a.b.f.c.a.k)
				{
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
				if (conn != null && conn instanceof b.a.b.f.c.a.k)
				{
					String response = execute(createDefaultClient(ctx), httpPost, ctx);
					setRetryFlag(ctx, retryFlag + 1);

					return response;
				}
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
	public static b.a.b.b.f createDefaultClient(Context ctx) throws HttpException
	{
		ConnectionType networkType = getNetworkType(ctx);
		b.a.b.b.f httpClient = new b.a.b.f.b.h();
		if (networkType == ConnectionType.NOTHING)
		{
			throw new HttpException("NoSignalException");
		}

		if (networkType == ConnectionType.MOBILE)
		{
			ApnInfo info = readApnInfo(ctx);
			if (!TextUtils.isEmpty(info.proxy))
			{
				b.a.b.n proxy = new b.a.b.n(info.proxy, info.port);
				httpClient.a().a("http.route.default-proxy", proxy);
			}
		}

		b.a.b.i.g connectionParams = new b.a.b.i.g(httpClient.a());
		connectionParams.a(NetworkDefaults.TIMEOUT);
		connectionParams.d(NetworkDefaults.TIMEOUT);
		connectionParams.b(NetworkDefaults.SOCKET_BUFFER_SIZE);

		return httpClient;
	}

	private static b.a.b.b.f createSslClient(Context ctx) throws HttpException
	{
		b.a.b.c.c.e registry = new b.a.b.c.c.e();
		SslSocketFactory sslSocketFactory = null;
		try
		{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			sslSocketFactory = new SslSocketFactory(trustStore);
		}
		catch (Exception e)
		{
			throw new HttpException(e);
		}

		registry.a(new b.a.b.c.c.d("https", sslSocketFactory, 443));
		registry.a(new b.a.b.c.c.d("http", b.a.b.c.c.c.b(), 80));

		b.a.b.i.b_2 params = new b.a.b.i.b_2();
		b.a.b.f.c.a.k clientConn = new b.a.b.f.c.a.k(params, registry);

		b.a.b.b.f httpClient = new b.a.b.f.b.h(clientConn, params);
		b.a.b.i.g connectionParams = new b.a.b.i.g(httpClient.a());
		connectionParams.a(NetworkDefaults.TIMEOUT);
		connectionParams.d(NetworkDefaults.TIMEOUT);
		connectionParams.b(NetworkDefaults.SOCKET_BUFFER_SIZE);
		return httpClient;
	}

	private static String execute(b.a.b.b.f httpClient, b.a.b.b.b.k requestBase, Context ctx)
			throws HttpException
	{
		String requestUrl = requestBase.h().toString();
		c_2 conn = httpClient.b();
		if (conn != null && !(conn instanceof b.a.b.f.c.a.k))
		{
			String url = requestUrl.replace("https://", "http://");
			try
			{
				if (requestBase instanceof b.a.b.b.b.d)
				{
					((b.a.b.b.b.d) requestBase).a(new URI(url));
				}
				else if (requestBase instanceof b.a.b.b.b.g)
				{
					((b.a.b.b.b.g) requestBase).a(new URI(url));
				}
			}
			catch (URISyntaxException e)
			{
				throw new HttpException(e);
			}
		}

		requestBase.b("User-Agent", LbsLocator.userAgent() == null ? NetworkDefaults.DEFAULT_USER_AGENT
				: LbsLocator.userAgent());
		requestBase.b("Accept-Encoding", "gzip,deflate");

		String ret = null;
		b.a.b.t response = null;

		RequestState state = new RequestState(requestBase);
		TimerTask timeoutTask = createTimeoutTask(state);
		try
		{
			try
			{
				try
				{
					timeoutTimer.schedule(timeoutTask, 120000L);
					RequestMonitor.getInstance(ctx).record(901, requestBase);
					response = httpClient.a(requestBase);
					state.completed = true;
				}
				catch (NullPointerException e)
				{
					// Retry once with a fresh timeout
					timeoutTask.cancel();
					timeoutTask = createTimeoutTask(state);
					timeoutTimer.schedule(timeoutTask, 120000L);
					try
					{
						RequestMonitor.getInstance(ctx).record(901, requestBase);
						response = httpClient.a(requestBase);
						state.completed = true;
					}
					catch (NullPointerException e1)
					{
						throw new HttpException(e1);
					}
					finally
					{
						timeoutTask.cancel();
						timeoutTimer.purge();
					}
				}
				finally
				{
					timeoutTask.cancel();
					timeoutTimer.purge();
				}

				RequestMonitor.getInstance(ctx).record(901, response);
				b.a.b.ai status = response.a();
				int statusCode = status.b();
				if (statusCode != NetworkDefaults.EXPECTED_STATUS_CODE)
				{
					HttpException ex = new HttpException(String.format("Invalid response from server: %s",
							status.toString()));
					ex.setStatusCode(statusCode);
					throw ex;
				}

				InputStream content = response.b().f();

				ByteArrayOutputStream output = new ByteArrayOutputStream();
				d_2 contentEncoding = response.c("Content-Encoding");
				if (contentEncoding != null && (contentEncoding.d().toLowerCase().indexOf("gzip")) > -1)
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
				httpClient.b().c();
			}
		}

		return ret;
	}

	public static void setRetryFlag(Context ctx, int flag)
	{
		if (prefs == null)
		{
			prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		}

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
		ret.port = ret.port > 0 ? ret.port : 80;

		return ret;

	}
	
	public static ConnectionType getNetworkType(Context context)
	{
		ConnectivityManager mConnMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		if (info != null && info.isAvailable())
		{
			return info.getType() == 0 ? ConnectionType.MOBILE : ConnectionType.WIFI;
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
