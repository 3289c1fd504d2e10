/*
 * Sends GET and POST requests through Apache HttpClient and returns the response body as one
 * string. Each attempt builds a new client through createClient, which picks a client by URL
 * scheme, applies the configured timeouts, and routes through the platform proxy when one is
 * active. Two log entries per call time the wait for the response and the body read, and both are
 * handed to WeiboSdkHelper. A gzip body is unwrapped, joined line by line and checked by
 * NetUtil.checkResponse before it is returned. Only get catches I/O failures inside its loop and
 * tries again.
 */
package com.sina.weibosdk.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;


import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.cache.CacheRequest;
import com.sina.weibosdk.entity.FormFile;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibosdk.listener.DownloadListener;
import com.sina.weibosdk.log.LogEntry;
import com.sina.weibosdk.log.WeiboSdkHelper;
import com.sina.weibosdk.task.InterruptGuard;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParamBean;

/**
 * 基于HttpClient的网络请求实现，支持失败重试。
 *
 */
public class BaseHttpClient extends AbstractRequest {
	
	/**
	 * Connect and read timeout for plain HTTP clients; HttpClient reads these values as
	 * milliseconds.
	 */
	private final int httpTimeout;

	/**
	 * Same pair of timeouts, used only by clients built for https URLs.
	 */
	private final int httpsTimeout;

	/**
	 * Number of extra attempts get makes after the first, so get tries at most retryCount + 1
	 * times; 0 means one try.
	 */
	private final int retryCount;
	
	/**
	 * Used to look up the active network and proxy, and to reach the connection and transfer
	 * recorder.
	 */
	private Context context;

	/**
	 * All three settings are read once here, so a later config change does not reach an existing
	 * instance.
	 */
	public BaseHttpClient(Context context){
		httpTimeout = SdkConfig.getInstance().getInt("key.weibosdk.http.connectiontimeout");
		httpsTimeout = SdkConfig.getInstance().getInt("key.weibosdk.https.connectiontimeout");
		retryCount = SdkConfig.getInstance().getInt("key.taskpool.retrycount");
		this.context = context;
	}

	/**  发送get请求。
	 * @param url URL地址
	 * @param params 请求参数
	 * @param interruptor interruptor
	 * @return 网络返回数据
	 * @see AbstractRequest#get(String, Bundle, InterruptGuard)
	 */
	@Override
	public String get(String url, Bundle params,InterruptGuard interruptor) throws WeiboException {
		// Declared outside the loop so that finally can close the stream that an attempt opened.
		InputStream in = null;
		String resultStr = null;
		// logEntry times the wait for the response headers and transLog times the body read; both
		// objects are reused, so each retry overwrites the earlier timings.
		LogEntry logEntry = new LogEntry();
		logEntry.url = url;
		LogEntry transLog = new LogEntry();
		transLog.url = url;
		// With retryCount 2, attempts run for i = 0, 1 and 2, and an I/O failure at i = 2 is
		// rethrown instead of retried.
		for (int i = 0; i < (retryCount + 1); i++){
			// Reset each attempt so the parameters are appended to the bare url only once, not
			// once per retry.
			String urlStr = url;
			HttpClient client = null;
			try {
				client = createClient(urlStr);
				// The encoded parameters are appended directly to url; no separator is added here.
				urlStr = new StringBuilder(urlStr).append(NetUtil.encodeGetParams(params)).toString();
				HttpGet httpget = new HttpGet(urlStr);
				// Of the two encodings asked for, only a Content-Encoding containing gzip, in any
				// letter case, is unwrapped below.
				httpget.setHeader("Accept-Encoding", "gzip,deflate");
				logEntry.startTime = System.currentTimeMillis();
				HttpResponse httpResponse = client.execute(httpget);// 执行访问
				logEntry.endTime = System.currentTimeMillis();
				// Connection time is recorded for every response, whatever its status.
				WeiboSdkHelper.getInstance(context).recordConnection(logEntry);
				// Only 200 counts as success; a 404, for example, throws with the message "HTTP
				// status 404".
				if (httpResponse.getStatusLine().getStatusCode()== HttpStatus.SC_OK) {
					transLog.startTime = System.currentTimeMillis();
					in = httpResponse.getEntity().getContent();// 获得回馈资源
					Header header = httpResponse.getFirstHeader("Content-Encoding");

					if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
						in =new GZIPInputStream(in);
					}					
					StringBuilder sb = new StringBuilder();
					// InputStreamReader uses the platform default charset, and readLine drops line
					// breaks, so a body of "a\nb" comes back as "ab".
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String line = br.readLine();
					
					while (line != null) {
						sb.append(line);
						line = br.readLine();
					}
					transLog.endTime = System.currentTimeMillis();
					WeiboSdkHelper.getInstance(context).recordTransfer(transLog);
					resultStr = sb.toString();
					// The body is checked before break, so if checkResponse throws, the loop is
					// left by that exception instead.
					NetUtil.checkResponse(resultStr);
					break;
				} else {
					throw new WeiboException("HTTP status " + httpResponse.getStatusLine().getStatusCode());
				}
			} catch (IOException e) {
				// Raw I/O failures are logged and swallowed until the last attempt, which rethrows
				// them wrapped in the SDK's IO exception.
				AreaNames.logError(e.getMessage(), e);
				if (i >= retryCount) {
					throw new WeiboIOException(e);
				}
			} catch (WeiboIOException e) {// 由于网络异常。该异常属于网络访问异常
				// An already wrapped IO exception follows the same rule: retried until the last
				// attempt, then rethrown as is.
				AreaNames.logError(e.getMessage(), e);
				if (i >= retryCount) {
					throw e;
				}
			} catch (WeiboApiException e) {// 服务端API调用异常。该异常属于服务端异常。
				// Errors reported by the server API are rethrown at once, without a retry.
				throw e;
			} catch (Exception e) {
				// Any other failure ends the loop at once, wrapped in the generic SDK exception.
				AreaNames.logError(e.getMessage(), e);
				throw new WeiboException(e);
			}finally {
				
				if(client != null){
					// Runs after every attempt, so each retry starts with a new client and
					// connection manager.
					client.getConnectionManager().shutdown();	// 关闭连接
				}
				
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			

		}
		// A body reaches here only through break; with a negative retryCount the loop never runs
		// and null is returned.
		return resultStr;
	}

	/**  发送post请求。
	 * @param url URL地址
	 * @param params 请求参数
	 * @param files 上传的文件列表
	 * @param interruptor interruptor
	 * @return 网络返回数据
	 * @see AbstractRequest#post(String, Bundle, List, InterruptGuard)
	 */
	@Override
	public String post(String url, Bundle params,List files,InterruptGuard interruptor) throws WeiboException {
		// Declared outside the loop so a previous attempt's client can be shut down before the
		// next one is built.
		HttpClient client = null;
		InputStream in = null;
		String resultStr = null;
		LogEntry logEntry = new LogEntry();
		logEntry.url = url;
		LogEntry transLog = new LogEntry();
		transLog.url = url;		

		// The encoded parameters are appended to the URL once, before the loop, and params are
		// also sent in the body; String.valueOf turns a null url into "null".
		String urlStr = new StringBuilder(String.valueOf(url)).append(NetUtil.encodePostParams(params)).toString();
		int i = 0;
		try {
			for (; i < (retryCount + 1); i++) {				
					if (client != null) {
						client.getConnectionManager().shutdown();	// 关闭上一次尝试的连接
						client = null;
					}
					client = createClient(urlStr);
					HttpPost httpPost = new HttpPost(urlStr);
					// With files, the body is multipart, holding the files and params; without
					// files, params go as a UTF-8 URL-encoded form.
					if (files != null && files.size() != 0) {
						httpPost.setEntity(buildEntity(params, files));
					} else {
						List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
						// Values are read with Bundle.getString, so a value that is not a String
						// is sent as null.
						for (String key : params.keySet()) {
							nameValuePairs.add(new BasicNameValuePair(key, params.getString(key)));
						}
						try {
							httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					httpPost.setHeader("Accept-Encoding", "gzip,deflate");
					logEntry.startTime = System.currentTimeMillis();
					HttpResponse httpResponse = client.execute(httpPost);
					logEntry.endTime = System.currentTimeMillis();
					WeiboSdkHelper.getInstance(context).recordConnection(logEntry);
					// As in get, only status 200 is read; any other status throws with its code.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						transLog.startTime = System.currentTimeMillis();
						in = httpResponse.getEntity().getContent();
						Header header = httpResponse.getFirstHeader("Content-Encoding");
						if (header != null
								&& header.getValue().toLowerCase().indexOf("gzip") > -1) {
							in = new GZIPInputStream(in);
						}						
						StringBuilder sb = new StringBuilder();
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						String line = br.readLine();

						while (line != null) {
							sb.append(line);
							line = br.readLine();
						}
						transLog.endTime = System.currentTimeMillis();
						WeiboSdkHelper.getInstance(context).recordTransfer(transLog);
						resultStr = sb.toString();
						// Runs before break, so an error payload leaves post by exception.
						NetUtil.checkResponse(resultStr);
						break;
					} else {
						throw new WeiboException("HTTP status " + httpResponse.getStatusLine().getStatusCode());
					}
			}
		}  catch (IOException e) {// 网络异常抛给调用者
			// Raw I/O failures leave post wrapped in the SDK's IO exception.
			throw new WeiboIOException(e);
		} catch (WeiboIOException e) {
			throw e;
		} catch (WeiboApiException e) {
			throw e;
		} catch (Exception e) {
			// Other failures are logged and wrapped in the generic SDK exception.
			AreaNames.logError(e.getMessage(), e);
			throw new WeiboException(e);
		}finally {
			
			if(client != null){
				// Shuts down the last attempt's client; earlier clients were shut down at the top
				// of the loop.
				client.getConnectionManager().shutdown();	// 关闭连接
			}
			
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resultStr;
	}

	/**  执行请求操作。
	 * @param url  url地址
	 * @param cacheRequest {@link CacheRequest}
	 * @param listener 下载进度监听器 {@link com.sina.weibosdk.listener.DownloadListener DownloadListener}
	 * @param interruptor interruptor
	 * @throws WeiboIOException 
	 * @see AbstractRequest#execute(String, CacheRequest, DownloadListener, InterruptGuard)
	 */
	@Override
	public void execute(String url,CacheRequest cacheRequest,DownloadListener listener,InterruptGuard interruptor) throws WeiboIOException {
	}

	/** 创建连接客户端。
	 * @param urlStr
	 * @return HttpClient
	 * @see #createHttpsClient(Proxy)
	 * @see #createHttpClient(Proxy)
	 */
	private HttpClient createClient(String urlStr) throws WeiboIOException, IOException {
		// The network is looked up on every call, so the proxy choice follows the connection in
		// use at that moment.
		NetworkInfo networkInfo = NetUtil.getActiveNetworkInfo(context);
		Proxy defaultProxy = NetUtil.getProxy(context,networkInfo);
		boolean isHttps = urlStr.toLowerCase(Locale.ENGLISH).startsWith("https");
		HttpClient client = null;
		if (isHttps) {
			client = createHttpsClient(defaultProxy);
		} else {
			client = createHttpClient(defaultProxy);
		}
		return client;
	}

	/** 创建https连接器
	 * @throws WeiboIOException 
	 */
	private HttpClient createHttpsClient(Proxy defaultProxy) throws WeiboIOException {
		TrustAllSocketFactory sslSocketFactory = null;
		try {
			// load(null, null) sets up an empty key store of the default type, which the socket
			// factory's constructor requires.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			sslSocketFactory = new TrustAllSocketFactory(trustStore);
		} catch (Exception e) {
			throw new WeiboIOException(e);
		}
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Both schemes are registered so a route may also go to http; 443 and 80 are used when the
		// URL gives no port.
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		schemeRegistry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));
		BasicHttpParams httpParams = new BasicHttpParams();

		// Each client gets its own connection manager, which get and post shut down after use.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		HttpClient client = new DefaultHttpClient(manager, httpParams);
		HttpConnectionParamBean connectionParams = new HttpConnectionParamBean(client.getParams());
		connectionParams.setSoTimeout(httpsTimeout);
		connectionParams.setConnectionTimeout(httpsTimeout);
		if (defaultProxy != null) {
			// defaultProxy is only tested for null; the host and port come from the platform's
			// global proxy settings.
			client.getParams().setParameter("http.route.default-proxy",new HttpHost(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()));
		}
		return client;
	}

	/** 创建 http客户端
	 */
	private HttpClient createHttpClient(Proxy defaultProxy) {
		// Uses HttpClient's default scheme registry and connection manager, not the custom ones of
		// the HTTPS path.
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParamBean connectionParams = new HttpConnectionParamBean(client.getParams());
		connectionParams.setSoTimeout(httpTimeout);
		connectionParams.setConnectionTimeout(httpTimeout);
		if (defaultProxy != null) {
			client.getParams().setParameter("http.route.default-proxy",new HttpHost(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()));
		}
		return client;
	}
	
	/** 通过给定的文件列表和参数创建multipart请求实体
	 * @param fileList 文件列表
	 * @throws WeiboIOException 
	 */
	private static MultipartEntity buildEntity(Bundle params,List<FormFile> fileList) throws WeiboIOException {
		// File parts are added first, then one UTF-8 text part per param; param names are
		// URL-encoded with the platform default encoding, so "a b" becomes "a+b".
		MultipartEntity mpEntity = new MultipartEntity();
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		if(fileList != null && fileList.size() !=0){ 
			for (FormFile file : fileList) {
				File f = new File(file.getFilePath());
				FileBody cbFile = new FileBody(f , file.getContentType());
				mpEntity.addPart(file.getFormName(), cbFile);
			}
		}
		for (String key : params.keySet()) {
			try {
				StringBody stringBody = new StringBody(params.getString(key), Charset.forName("UTF-8"));
				mpEntity.addPart(URLEncoder.encode(key), stringBody);
				nameValuePairs.add(new BasicNameValuePair(key, params.getString(key)));
			} catch (UnsupportedEncodingException e) {
				throw new WeiboIOException(e);
			}
		}

		return mpEntity;
	}
}
