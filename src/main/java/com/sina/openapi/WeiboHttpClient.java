/*
 * Abstract HTTP transport for the Weibo open API. Subclasses supply the consumer key and the GET,
 * DELETE, form POST and upload requests, each of which returns a String.
 */
package com.sina.openapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class WeiboHttpClient {
	
	public abstract String getConsumerKey();
	
	public abstract String httpGet(String url) throws IOException;
	
	public abstract String httpDelete(String url) throws IOException;

	public abstract String httpPost(String url, Iterable<Map.Entry<String, Object>> data) throws IOException;

	public abstract String httpUpload(String url, Iterable<Map.Entry<String, Object>> data) throws IOException;
	
	/**
	 * Chooses the request type by scanning the values. The first InputStream or File found sends
	 * all entries through httpUpload; otherwise, including for an empty map, httpPost gets them.
	 * For example, {status: text, pic: File} goes to httpUpload. A null map throws
	 * NullPointerException.
	 */
	final String post(String url, Map<String, Object> data) throws IOException {
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof InputStream || value instanceof File) {
				return httpUpload(url, data.entrySet());
			}
		}
		// 如果不含有文件类型
		return httpPost(url, data.entrySet());
	}
}
