package com.sina.weibosdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.cache.CacheRequest;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibosdk.listener.DownloadListener;
import com.sina.weibosdk.task.InterruptGuard;

import java.util.List;

/**
 * HttpClient的包装类,主要用于实现智能切换HTTP与HTTPS.
 *
 */
public class FallbackHttpClient extends BaseHttpClient {
	
	private Context context;

	public FallbackHttpClient(Context context){
		super(context);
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
		return request("get" , url , params , null , interruptor);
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
		return request( "post" , url , params , files , interruptor);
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
		NetworkInfo networkInfo = NetUtil.getActiveNetworkInfo(context);
		if(networkInfo == null || !networkInfo.isAvailable()){
			throw new WeiboIOException("NoSignalException");
		}
		super.execute(url, cacheRequest, listener, interruptor);
	}

	/** 统一请求
	 * @param method 请求方法 post / get
	 * @param urlStr 请求URL
	 * @param params 请求参数
	 * @param files 上传文件列表
	 * @param interruptor interruptor
	 * @return 返回数据
	 * @see AbstractRequest#get(String, Bundle, InterruptGuard)
	 * @see AbstractRequest#post(String, Bundle, List, InterruptGuard)
	 */
	private String request(String method , String urlStr, Bundle params,List files,InterruptGuard interruptor) throws WeiboException {
		String result = null;
		int httpsLinkFlag = getHttpsLinkFlag();
		NetworkInfo networkInfo = NetUtil.getActiveNetworkInfo(context);
		if (networkInfo==null || !networkInfo.isAvailable()) {
			throw new WeiboIOException("NoSignalException");
		}
		if (ConnectivityManager.TYPE_WIFI == NetUtil.getNetworkType(networkInfo)
				&& !urlStr.startsWith("http://")) { // 网络类型为WIFI时尝试HTTPS
			try { 
				if (httpsLinkFlag >= 2) { // HTTPS失败次数达到2次后改用HTTP
					urlStr = urlStr.replace("https://", "http://");
				}
				if ("post".equalsIgnoreCase(method)) {
					result = super.post(urlStr, params, files, interruptor);
				}else {
					result = super.get(urlStr, params, interruptor);
				}
				if(httpsLinkFlag <2)
				setHttpsLinkFlag(0);
			} catch (WeiboIOException e) {
				AreaNames.logError(e.getMessage(), e);
				urlStr = urlStr.replace("https://", "http://");
				if ("post".equalsIgnoreCase(method)) {
					result = super.post(urlStr, params, files, interruptor);
				}else {
					result = super.get(urlStr, params, interruptor);
				}
				httpsLinkFlag += 1;
				setHttpsLinkFlag(httpsLinkFlag);
			}
		} else { // 其他情况使用HTTP
			urlStr = urlStr.replace("https://", "http://");
			if ("post".equalsIgnoreCase(method)) {
				result = super.post(urlStr, params, files, interruptor);
			}else {
				result = super.get(urlStr, params, interruptor);
			}
		}
		return result;
	}
	
	/** 获取HTTPS连接失败的次数，
     * 达到2次后改用HTTP连接
	 */
	private int getHttpsLinkFlag() {
		return SdkConfig.getInstance().getInt("key.https.link.flag");
	}
	
	private void setHttpsLinkFlag(int httpsLinkFlag) {
		SdkConfig.getInstance().set("key.https.link.flag", httpsLinkFlag);
	}
}
