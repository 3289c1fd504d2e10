/*
 * Downloads one image over HTTP GET and streams the response body through the request's handler
 * into a file. Before the body is read it reports progress 10 and passes the Content-Length to the
 * callback, and the handler then reports the remaining progress itself. The input and file streams
 * are closed in all cases, but the client's connection manager is shut down only after the body
 * has been processed without an exception.
 */
package com.sina.weibotab.image;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetWorkClient implements INetworkSource {
	
	private final HttpClient client;
	
	public NetWorkClient(){
		client = new DefaultHttpClient();
	}

	@Override
	public void triggerNetworkOpt(ImageRequest req,
			ProgressCallbackImpl callback, File path) throws IOException {
		// Both timeouts are set on the shared client's parameters on every call, at 30 seconds for
		// connecting and for socket reads.
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpGet httpGet = new HttpGet(req.getUrl());
		HttpResponse res;
		res = client.execute(httpGet);
		int statusCode = res.getStatusLine().getStatusCode();
		// Only 2xx responses are accepted; aborting the GET releases the connection before the
		// exception is thrown.
		if (statusCode < 200 || statusCode >= 300) {
			httpGet.abort();
			throw new IOException("Unexpected HTTP status " + statusCode);
		}

		HttpEntity entity;
		InputStream inputstream;
		entity = res.getEntity();

		if(callback!=null){
			callback.updateProgress(10);
		}
		inputstream = entity.getContent();
		if( callback!= null){
			// A missing or zero length becomes -1 in setSize, which the handlers treat as an
			// unknown size.
			callback.setSize(entity.getContentLength());
		}
		OutputStream outputStream = null;
		try {
			// FileUtils creates any missing parent directories; the handler writes its encoded
			// output straight into this file.
			outputStream = FileUtils.openOutputStream(path);
			req.getHandler().process(inputstream, outputStream,callback);
		} finally {
			IOUtils.closeQuietly(inputstream);
			IOUtils.closeQuietly(outputStream);
		}
		
		client.getConnectionManager().shutdown();
	}

	@Override
	public void shutdown() {
		client.getConnectionManager().shutdown();
		
	}

}
