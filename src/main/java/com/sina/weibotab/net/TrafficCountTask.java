/*
 * Runnable that measures one HTTP request or response and charges its byte size to an
 * application's AppTraffic. Each constructor stores just one weak reference, so run handles one
 * side only. The size is the sum of the start line, each header's getName() and getValue() strings (encoded
 * with getBytes()'s default charset) and the entity's getContentLength() value when known; the task's network then chooses
 * the plain or Metered add method.
 */
package com.sina.weibotab.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import java.lang.ref.WeakReference;

/**
 * 流量计数任务
 * 
 */
class TrafficCountTask implements Runnable {
	final RequestMonitor owner;
	
	/**
	 * 网络类型
	 */
	private NetworkType network;
	
	/**
	 * 某个应用的UID
	 */
	private int uid;

	/**
	 * 上行请求
	 */
	private WeakReference requestRef;

	/**
	 * 下行响应
	 */
	private WeakReference responseRef;

	/**
	 * 传给 AppTraffic 的流量归类标志
	 */
	private boolean isReceive;

	/**
	 * 
	 * @param uid
	 * @param request
	 * @param network
	 * @param isReceive
	 */
	public TrafficCountTask(RequestMonitor owner, int uid, HttpRequestBase request, NetworkType network, boolean isReceive) {
		super();
		this.owner = owner;
		this.uid = uid;
		// The weak reference lets the request be garbage-collected while this task waits in the
		// queue; run then finds null and records nothing.
		this.requestRef = new WeakReference(request);
		this.network = network;
		this.isReceive = isReceive;
	}

	/**
	 * 
	 * @param uid
	 * @param response
	 * @param network
	 * @param isReceive
	 */
	public TrafficCountTask(RequestMonitor owner, int uid, HttpResponse response, NetworkType network, boolean isReceive) {
		super();
		this.owner = owner;
		this.uid = uid;
		this.responseRef = new WeakReference(response);
		this.network = network;
		this.isReceive = isReceive;
	}

	@Override
	public void run() {

		// 请求流量填充
		if (requestRef != null) {
			HttpRequestBase req = (HttpRequestBase)requestRef.get();
			if (req != null) {
				countRequestBytes(req);
			}
		}

		// 响应流量填充
		if (responseRef != null) {
			HttpResponse resp = (HttpResponse)responseRef.get();
			if (resp != null) {
				countResponseBytes(resp);
			}
		}

	}

	/**
	 * 计算请求流量
	 * 
	 * @param req
	 */
	private void countRequestBytes(HttpRequestBase req) {
		// No AppTraffic for this uid means nothing is counted and the task ends silently.
		AppTraffic traffic = owner.getAppTraffic(uid);
		if (traffic == null) {
			return;
		} else {
			long byteCount = 0L;

			// 请求行流量
			byteCount += req.getRequestLine().toString().getBytes().length;

			// HTTP头流量
			Header[] headers = req.getAllHeaders();
			// A header adds the byte lengths of its getName() and getValue() strings, a null getValue() counting as
			// zero; no separator bytes are added.
			if (headers != null) {
				for (Header h : headers) {
					byteCount += h.getName().getBytes().length;
					String val = h.getValue();
					if (val != null) {
						byteCount += val.getBytes().length;
					}
				}
			}
			if (req instanceof HttpPost) {
				HttpPost entityReq = (HttpPost) req;
				// HTTP实体流量
				HttpEntity entity = entityReq.getEntity();
				if (entity != null && entity.getContentLength() > 0) {
					byteCount += entity.getContentLength();
				}
			}
			
			// A network other than WIFI or MOBILE records nothing, and isReceive passes through as
			// the flag that picks AppTraffic's TrafficCounts object.
			if (this.network == NetworkType.WIFI) {
				traffic.addTx(isReceive, byteCount);
			} else if (this.network == NetworkType.MOBILE) {
				traffic.addTxMetered(isReceive, byteCount);
			}
		}
	}

	/**
	 * 计算应答流量
	 * 
	 * @param response
	 */
	private void countResponseBytes(HttpResponse response) {
		AppTraffic traffic = owner.getAppTraffic(this.uid);
		if (traffic == null) {
			return;
		} else {
			long byteCount = 0L;

			// 状态行流量
			byteCount += response.getStatusLine().toString().getBytes().length;

			// HTTP头流量
			Header[] headers = response.getAllHeaders();
			if (headers != null) {
				for (Header h : headers) {
					byteCount += h.getName().getBytes().length;
					String val = h.getValue();
					if (val != null) {
						byteCount += val.getBytes().length;
					}
				}
			}

			// HTTP实体流量
			HttpEntity entity = response.getEntity();
			if (entity != null && entity.getContentLength() > 0) {
				byteCount += entity.getContentLength();
			}
			
			// Routed like requests but through addRx and addRxMetered; e.g. a 15-byte status line,
			// one header of 12 and 9 bytes and an entity getContentLength() of 200 give 236 bytes.
			if (this.network == NetworkType.WIFI) {
				traffic.addRx(isReceive, byteCount);
			} else if (this.network == NetworkType.MOBILE) {
				traffic.addRxMetered(isReceive, byteCount);
			}
		}
	}
}
