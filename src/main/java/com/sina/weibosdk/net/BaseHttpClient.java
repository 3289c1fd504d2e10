package com.sina.weibosdk.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;

import b.a.b.d_2;
import b.a.b.f.c.a.k;
import b.a.b.h.n;
import b.a.b.t;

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

/**
 * 基于HttpClient的网络请求实现，支持失败重试。
 *
 */
public class BaseHttpClient extends AbstractRequest {
	
	private final int httpTimeout;

	private final int httpsTimeout;

	private final int retryCount;
	
	private Context context;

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
		InputStream in = null;
		String resultStr = null;
		LogEntry logEntry = new LogEntry();
		logEntry.url = url;
		LogEntry transLog = new LogEntry();
		transLog.url = url;
		for (int i = 0; i < (retryCount + 1); i++){
			String urlStr = url;
			b.a.b.b.f client = null;
			try {
				client = createClient(urlStr);
				String gstr = NetUtil.encodeGetParams(params);
				urlStr = new StringBuilder(urlStr).append(gstr).toString();
				b.a.b.b.b.d httpget = new b.a.b.b.b.d(urlStr);
				httpget.b("Accept-Encoding", "gzip,deflate");
				logEntry.startTime = System.currentTimeMillis();
				t httpResponse = client.a(httpget);// 执行访问
				logEntry.endTime = System.currentTimeMillis();
				WeiboSdkHelper.getInstance(context).recordConnection(logEntry);
				if (httpResponse.a().b()== 200) {
					transLog.startTime = System.currentTimeMillis();
					in = httpResponse.b().f();// 获得回馈资源
					d_2 header = httpResponse.c("Content-Encoding");

					if (header != null && header.d().toLowerCase().indexOf("gzip") > -1) {
						in =new GZIPInputStream(in);
					}					
					StringBuilder sb = new StringBuilder();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String str = br.readLine();
					
					while (str != null) {
						sb.append(str);
						str = br.readLine();
					}
					transLog.endTime = System.currentTimeMillis();
					WeiboSdkHelper.getInstance(context).recordTransfer(transLog);
					resultStr = sb.toString();
					NetUtil.checkResponse(resultStr);
					break;
				} else {
					resultStr = null;
				}
			} catch (IOException e) {
				AreaNames.logError(e.getMessage(), e);
				if (i >= retryCount) {
					throw new WeiboIOException(e);
				}
			} catch (WeiboIOException e) {// 由于网络异常。该异常属于网络访问异常
				AreaNames.logError(e.getMessage(), e);
				if (i >= retryCount) {
					throw e;
				}
			} catch (WeiboApiException e) {// 服务端API调用异常。该异常属于服务端异常。
				throw e;
			} catch (Exception e) {
				AreaNames.logError(e.getMessage(), e);
				throw new WeiboException(e);
			}finally {
				
				if(client != null){
					client.b().c();	// 关闭连接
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
	public String post(String url, Bundle params,List files,InterruptGuard interruptor) {
		b.a.b.b.f client = null;
		InputStream in = null;
		String resultStr = null;
		LogEntry logEntry = new LogEntry();
		logEntry.url = url;
		LogEntry transLog = new LogEntry();
		transLog.url = url;		

		String urlStr = new StringBuilder(String.valueOf(url)).append(NetUtil.encodePostParams(params)).toString();
		int i = 0;
		try {
			for (; i < (retryCount + 1); i++) {				
					client = createClient(urlStr);
					b.a.b.b.b.g httpPost = new b.a.b.b.b.g(urlStr);
					if (files != null && files.size() != 0) {
						httpPost.a(buildEntity(params, files));
					} else {
						List<n> nameValuePairs = new ArrayList<n>();
						for (String s : params.keySet()) {
							nameValuePairs.add(new n(s, params.getString(s)));
						}
						try {
							httpPost.a(new b.a.b.b.a.a_2(nameValuePairs, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					httpPost.b("Accept-Encoding", "gzip,deflate");
					logEntry.startTime = System.currentTimeMillis();
					t httpResponse = client.a(httpPost);
					logEntry.endTime = System.currentTimeMillis();
					WeiboSdkHelper.getInstance(context).recordConnection(logEntry);
					if (httpResponse.a().b() == 200) {
						transLog.startTime = System.currentTimeMillis();
						in = httpResponse.b().f();
						d_2 header = httpResponse.c("Content-Encoding");
						if (header != null
								&& header.d().toLowerCase().indexOf("gzip") > -1) {
							in = new GZIPInputStream(in);
						}						
						StringBuilder sb = new StringBuilder();
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						String str = br.readLine();

						while (str != null) {
							sb.append(str);
							str = br.readLine();
						}
						transLog.endTime = System.currentTimeMillis();
						WeiboSdkHelper.getInstance(context).recordTransfer(transLog);
						resultStr = sb.toString();
						NetUtil.checkResponse(resultStr);
						break;
					} else {
						resultStr = null;
					}
			}
		}  catch (IOException e) {// 非最后一次尝试时不抛出，直接返回当前结果
			if (i >= retryCount) {
				throw new WeiboIOException(e);
			}
		} catch (WeiboIOException e) {
			if (i >= retryCount) {
				throw e;
			}
		} catch (WeiboApiException e) {
			throw e;
		} catch (Exception e) {
			AreaNames.logError(e.getMessage(), e);
			throw new WeiboException(e);
		}finally {
			
			if(client != null){
				client.b().c();	// 关闭连接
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
	private b.a.b.b.f createClient(String urlStr) throws WeiboIOException, IOException {
		NetworkInfo networkInfo = NetUtil.getActiveNetworkInfo(context);
		Proxy defaultProxy = NetUtil.getProxy(context,networkInfo);
		boolean urlFlag = urlStr.toLowerCase(Locale.ENGLISH).startsWith("https");
		b.a.b.b.f client = null;
		if (urlFlag) {
			client = createHttpsClient(defaultProxy);
		} else {
			client = createHttpClient(defaultProxy);
		}
		return client;
	}

	/** 创建https连接器
	 * @throws WeiboIOException 
	 */
	private b.a.b.b.f createHttpsClient(Proxy defaultProxy) throws WeiboIOException {
		TrustAllSocketFactory sslSocketFactory = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			sslSocketFactory = new TrustAllSocketFactory(trustStore);
		} catch (Exception e) {
			throw new WeiboIOException(e);
		}
		b.a.b.c.c.e schemeRegistry = new b.a.b.c.c.e();
		schemeRegistry.a(new b.a.b.c.c.d("https", sslSocketFactory, 443));
		schemeRegistry.a(new b.a.b.c.c.d("http",b.a.b.c.c.c.b(), 80));
		b.a.b.i.b_2 httpParams = new b.a.b.i.b_2();

		k manager = new k(httpParams, schemeRegistry);
		b.a.b.b.f client = new b.a.b.f.b.h(manager, httpParams);
		b.a.b.i.g connectionParams = new b.a.b.i.g(client.a());
		connectionParams.a(httpsTimeout);
		connectionParams.d(httpsTimeout);
		if (defaultProxy != null) {
			client.a().a("http.route.default-proxy",new b.a.b.n(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()));
		}
		return client;
	}

	/** 创建 http客户端
	 */
	private b.a.b.b.f createHttpClient(Proxy defaultProxy) {
		b.a.b.b.f client = new b.a.b.f.b.h();
		b.a.b.i.g connectionParams = new b.a.b.i.g(client.a());
		connectionParams.a(httpTimeout);
		connectionParams.d(httpTimeout);
		if (defaultProxy != null) {
			client.a().a("http.route.default-proxy",new b.a.b.n(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()));
		}
		return client;
	}
	
	/** 通过给定的文件列表和参数创建multipart请求实体
	 * @param fileList 文件列表
	 * @throws WeiboIOException 
	 */
	private static b.a.b.e.a.h buildEntity(Bundle params,List<FormFile> fileList) throws WeiboIOException {
		b.a.b.e.a.h mpEntity = new b.a.b.e.a.h();
		List<n> nameValuePairs = new ArrayList<n>();
		if(fileList != null && fileList.size() !=0){ 
			for (FormFile file : fileList) {
				File f = new File(file.getFilePath());
				b.a.b.e.a.a.e cbFile = new b.a.b.e.a.a.e(f , file.getContentType());
				mpEntity.a(file.getFormName(), cbFile);
			}
		}
		for (String s : params.keySet()) {
			try {
				b.a.b.e.a.a.g stringBody = new b.a.b.e.a.a.g(params.getString(s), Charset.forName("UTF-8"));
				mpEntity.a(URLEncoder.encode(s), stringBody);
				nameValuePairs.add(new n(s, params.getString(s)));
			} catch (UnsupportedEncodingException e) {
				throw new WeiboIOException(e);
			}
		}

		return mpEntity;
	}
}
