/*
 * Downloads URLs into a directory, naming each file by the MD5 hex of its URL, and reuses a
 * finished file instead of fetching again. A download streams through a StreamHandler into an
 * UNCOMPLETE_-prefixed partial file, which is renamed to the final name when done, so partial
 * files mark unfinished work that clearIncomplete can remove. HTTP settings belong to a private
 * HttpClient created for each instance, and the getters and setters forward to it.
 */
package dornerix.net;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;

import dornerix.CloseUtils;
import dornerix.IOHelper;
import dornerix.Logger;
import dornerix.crypto.Md5Hex;

public class FileCache {

	private static final long serialVersionUID = 1880450304602276087L;
	private StreamHandler handler;
	/**
	 * Shared with UncompleteFilter, which recognises partial files by this prefix.
	 */
	final static String INCOMPLETE_PREFIX = "UNCOMPLETE_";
	private HttpClient client;
	
	private File directory;

	private static FilenameFilter UNCOMPLETE_FILTER = new UncompleteFilter();

	public FileCache(File file) {
		client = HttpClientFactory.create();
		this.directory = file;
	}
	
	public FileCache(String dir) {
		client = HttpClientFactory.create();
		this.directory = new File(dir);
	}

	/**
	 * A null handler is replaced by StreamHandler.DEFAULT on the first download.
	 */
	public FileCache(File file, StreamHandler handler) {
		this(file);
		this.handler = handler;
	}
	
	public FileCache(String dir, StreamHandler handler) {
		this(dir);
		this.handler = handler;
	}

	/**
	 * Deletes only prefixed partial files, so completed downloads stay. A missing directory makes
	 * listFiles return null, which is skipped.
	 */
	public static void clearIncomplete(File dir) {
		if(dir != null) {
			File[] files = dir.listFiles(UNCOMPLETE_FILTER);
			if(files != null && files.length > 0) {
				for(File file : files) { file.delete(); }
			}
		}
	}
	
	public static void clearIncomplete(String dir) {
		clearIncomplete(new File(dir));
	}
	
	public void deleteIncomplete(String url) {IOHelper.deleteDependon(getPartialPath(url));}
	
	public void clear() {clearIncomplete(directory);}

	/**
	 * Sends an HTTP DELETE for url; it does not touch cached files.
	 */
	public HttpResponse delete(String url) {return client.delete(url);}

	/**
	 * Returns the absolute path of the cached file, or null when a partial file already exists for
	 * url or the copy or the rename fails. A non-200 response throws the client's HttpException out
	 * of get.
	 */
	public String download(String url) {
		
		String dst = null, partial = getPartialPath(url);
		
		if(isCompleted(url)) {
			dst = getCompletePath(url);
		} else if (!isPartial(url)){
		
			HttpResponse res = get(url);
			boolean copied = false;
			try {
				if(handler == null) { handler = StreamHandler.DEFAULT; }
				handler.copy(res.getStream(), new BufferedOutputStream(new FileOutputStream(partial)));	
				copied = true;
			} catch (IOException e) { Logger.error("", e);}
			CloseUtils.release(res);
			
			dst = getCompletePath(url);
			File partialFile = new File(partial), completeFile = new File(dst);
			// The file gets its final name only after the copy, so isCompleted does not see it
			// while it is being written.
			if(!copied || !partialFile.renameTo(completeFile)) {
				dst = null;
			}
			// Removes the partial path whether or not the rename succeeded.
			IOHelper.deleteDependon(partial);
		}
		
		return dst;
	}
	
	public boolean isCompleted(String url) { return IOHelper.doesExisted(getCompletePath(url)); }
	
	public boolean isPartial(String url) { return IOHelper.doesExisted(getPartialPath(url)); }
	
	/**
	 * Example: directory /data/cache gives /data/cache/ followed by the 32-character hex digest of
	 * url; getPartialPath puts UNCOMPLETE_ before the digest.
	 */
	String getCompletePath(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(directory.getAbsolutePath()).append("/").append(Md5Hex.md5Hex(url));
		return sb.toString();
	}
	
	String getPartialPath(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(directory.getAbsolutePath()).append("/")
		. append(INCOMPLETE_PREFIX).append(Md5Hex.md5Hex(url));
		return sb.toString();
	}
	
	public HttpResponse get(String url) {return client.get(url);}

	/**
	 * These forward to this instance's own client, so settings made here affect only this cache's
	 * requests.
	 */
	public int getConnectTimeout() {return client.getConnectTimeout();}

	public String getProxyPassword() {return client.getProxyPassword();}

	public String getProxyUser() {return client.getProxyUser();}

	public String getProxyHost() {return client.getProxyHost();}

	public int getProxyPort() {return client.getProxyPort();}
	
	public int getReadTimeout() {return client.getReadTimeout();}

	public String getHeader(String name) {return client.getHeader(name);}

	public int getRetryCount() {return client.getRetryCount();}

	public int getRetryDelay() {return client.getRetryDelay();}

	public String getUserAgent() {return client.getUserAgent();}

	public HttpResponse post(String url, List params) {return client.post(url, params);}

	public HttpResponse post(String url, HttpParam params[]) {return client.post(url, params);}

	public void setConnectTimeout(int connectTimeout) {client.setConnectTimeout(connectTimeout);}

	public void setProxyPassword(String password) {client.setProxyPassword(password);}

	public void setProxyUser(String user) {client.setProxyUser(user);}

	public void setProxyHost(String host) {client.setProxyHost(host);}

	public void setProxyPort(int port) {client.setProxyPort(port);}

	public void setReadTimeout(int readTimeout) {client.setReadTimeout(readTimeout);}

	public void setHeader(String name, String value) {client.setHeader(name, value);}

	public void setRetryCount(int retryCount) {client.setRetryCount(retryCount);}

	public void setRetryDelay(int retryDelay) {client.setRetryDelay(retryDelay);}

	public void setUserAgent(String agent) {client.setUserAgent(agent);}
}
