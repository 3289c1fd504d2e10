package com.sina.weibosdk.net;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.cache.CacheRequest;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibosdk.exception.WeiboInterruptException;
import com.sina.weibosdk.listener.DownloadListener;
import com.sina.weibosdk.task.InterruptGuard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SDK网络请求的对外暴露的代理类。<br>
 * @see RequestLockManager
 */
public final class NetRequestProxy {


	static {
		// 加载c核心库sinacjson
		System.loadLibrary("sinacjson");
	}

	/** SDK网络代理类的实例对象 */
	private static NetRequestProxy instance;

	/** 锁 管理实例 */
	private RequestLockManager lockManager;
	
	private Context context;

	private String dumpParam;
	

	/** 构造方法 */
	private NetRequestProxy(Context context){
		this.context = context;
		lockManager = RequestLockManager.getInstance(this.context);
	}

	public synchronized static NetRequestProxy getInstance(Context context){
		if (instance == null) {
			instance = new NetRequestProxy(context);
		}
		return instance;
	}
	
	private native String getIValue(String s); 

	private void putDumpParam(Bundle params){
		if (TextUtils.isEmpty(dumpParam)) {
			String deviceIdentifier = AreaNames.getDeviceIdentifier(context);
			if (TextUtils.isEmpty(deviceIdentifier)) {
				return;
			}
			dumpParam = getIValue(deviceIdentifier);
		}
		AreaNames.logInfo("mDumpParam = " + dumpParam);
		params.putString("i", dumpParam);
	}
	
	
	/**  执行get请求
	 * @param url url地址
	 * @param params 参数
	 * @param interruptor interruptor
	 * @return 网络请求给出的响应数据字符串
	 * @throws WeiboException 
	 * @see AbstractRequest#get(String, Bundle, InterruptGuard)
	 */
	public String sendGet(String url,Bundle params,InterruptGuard interruptor,AbstractRequest request) throws WeiboException {
		putDumpParam(params);
		return request.get(url, params, interruptor);
	}

	/**   执行post请求
	 * @param url url地址
	 * @param params 参数
	 * @param files 文件
	 * @param interruptor interruptor
	 * @return 网络请求给出的响应数据字符串
	 * @see AbstractRequest#post(String, Bundle, List, InterruptGuard)
	 */
	public String sendPost(String url,Bundle params,List files,InterruptGuard interruptor,AbstractRequest request) throws WeiboException {
		putDumpParam(params);
		return request.post(url, params, files, interruptor);
	}

	/** 打开连接
	 * @param urlStr url
	 * @return HttpURLConnection
	 * @throws WeiboIOException 
	 */
	public HttpURLConnection openConnection(String urlStr,HttpRequestHandler request) throws WeiboIOException{
		HttpURLConnection connection = null;
		try {
			connection = request.openConnection(urlStr, (InterruptGuard) null);
		} catch (WeiboInterruptException e) {
		} catch (IOException e) {
			throw new WeiboIOException(e);
		}
		return connection;
	}

	/** 执行请求操作。相同地址的请求正在执行时直接跳过。
	 * @param urlStr  url地址
	 * @param cacheRequest {@link CacheRequest}
	 * @param listener 下载进度监听器 {@link com.sina.weibosdk.listener.DownloadListener DownloadListener}
	 * @param interruptor interruptor
	 * @throws WeiboIOException 
	 * @see AbstractRequest#execute(String, CacheRequest, com.sina.weibosdk.listener.DownloadListener, InterruptGuard)
	 */
	public void executeLocked(String urlStr,CacheRequest cacheRequest,DownloadListener listener,InterruptGuard interruptor,AbstractRequest request) throws WeiboIOException, WeiboInterruptException {
		ReentrantLock lock = lockManager.getLock(urlStr, cacheRequest);
		if (lock.tryLock()) {
			try {
				request.execute(urlStr, cacheRequest, listener, interruptor);
			} finally {
				lockManager.releaseLock(urlStr, cacheRequest);
			}
		}
	}
}
