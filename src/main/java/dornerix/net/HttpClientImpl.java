/*
 * Sends GET, POST and DELETE requests over HttpURLConnection with shared settings, retries and
 * multipart uploads. Settings live in instance fields and a header map that every request copies
 * onto its connection; the constructor seeds a default User-Agent, gzip/deflate Accept-Encoding
 * and keep-alive. All public request methods lead into execute, which on each attempt calls
 * openConnection for proxy and timeouts, then prepareRequest for headers, then writes a
 * form-encoded or multipart body built in memory by writeField, writeFileContent and
 * writeBoundaryEnd. Failures leave execute through sneakyThrow, so a checked HttpException reaches
 * callers that never declared it.
 */
package dornerix.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dornerix.Checks;
import dornerix.CloseUtils;
import dornerix.Logger;
import dornerix.StringUtils;

class HttpClientImpl implements Serializable, HttpClient {

	private static final long serialVersionUID = 7922696417952706047L;
	/**
	 * Sent as User-Agent unless setUserAgent replaces it; resetUserAgent writes this value back
	 * into the header map.
	 */
	private static final String USER_AGENT = "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.4) Gecko/20091111 Gentoo Firefox/3.5.4";
	private String proxyHost;
	private int proxyPort;
	/**
	 * Package-private, like proxyPassword, because ProxyAuthenticator reads both directly from
	 * this object each time credentials are requested.
	 */
	String proxyUser;
	String proxyPassword;
	/**
	 * Timeouts are in milliseconds; openConnection applies them only when positive, so zero or a
	 * negative value leaves the connection's own default.
	 */
	private int connectTimeout = 50000;
	private int readTimeout = 40000;
	/**
	 * Maps header name to value; setHeader overwrites an existing name, and prepareRequest adds
	 * every entry to each new connection.
	 */
	private Map headers = new HashMap();
	/**
	 * Extra attempts after the first: execute makes retryCount + 1 tries, waiting retryDelay
	 * milliseconds before each retry.
	 */
	private int retryCount = 0;
	private int retryDelay = 5000;

	public HttpClientImpl() {
		resetUserAgent();
		setHeader("Accept-Encoding", "gzip,deflate");
		setHeader("Connection", "keep-alive");
	}

	public HttpResponse delete(String url) {
		return execute(url, "DELETE", (HttpParam[]) null);
	}

	/**
	 * Compares every setting and the header map, the same fields mixed into hashCode, so two
	 * clients with equal settings are equal and hash alike.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HttpClientImpl)) {
			return false;
		}
		HttpClientImpl other = (HttpClientImpl) obj;
		if (connectTimeout != other.connectTimeout) {
			return false;
		}
		if (proxyPort != other.proxyPort) {
			return false;
		}
		if (readTimeout != other.readTimeout) {
			return false;
		}
		if (retryCount != other.retryCount) {
			return false;
		}
		if (retryDelay != other.retryDelay) {
			return false;
		}
		if (proxyPassword != null ? !proxyPassword.equals(other.proxyPassword) : other.proxyPassword != null) {
			return false;
		}
		if (proxyUser != null ? !proxyUser.equals(other.proxyUser) : other.proxyUser != null) {
			return false;
		}
		if (proxyHost != null ? !proxyHost.equals(other.proxyHost) : other.proxyHost != null) {
			return false;
		}
		if (!headers.equals(other.headers)) {
			return false;
		}
		return true;
	}

	public HttpResponse get(String url) {
		return execute(url, "GET", (HttpParam[]) null);
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public String getProxyUser() {
		return proxyUser;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getHeader(String name) {
		return (String) headers.get(name);
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getRetryDelay() {
		return retryDelay;
	}

	public String getUserAgent() {
		return getHeader("User-Agent");
	}

	public int hashCode() {
		int result = 31 + retryCount;
		result = 31 * result + retryDelay;
		result = 31 * result + (proxyHost != null ? proxyHost.hashCode() : 0);
		result = 31 * result + proxyPort;
		result = 31 * result + (proxyUser != null ? proxyUser.hashCode() : 0);
		result = 31 * result + (proxyPassword != null ? proxyPassword.hashCode() : 0);
		result = 31 * result + connectTimeout;
		result = 31 * result + readTimeout;
		result = 31 * result + headers.hashCode();
		return result;
	}

	public HttpResponse post(String url, List params) {
		return post(url, "POST", params);
	}

	public HttpResponse post(String url, HttpParam[] params) {
		return execute(url, "POST", params);
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void resetUserAgent() {
		setUserAgent(USER_AGENT);
	}

	public void setProxyPassword(String password) {
		proxyPassword = password;
	}

	public void setProxyUser(String user) {
		proxyUser = user;
	}

	public void setProxyHost(String host) {
		proxyHost = host;
	}

	public void setProxyPort(int port) {
		proxyPort = port;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Negative values are ignored and the previous count is kept; setRetryDelay follows the same
	 * rule.
	 */
	public void setRetryCount(int retryCount) {
		if (retryCount >= 0) {
			this.retryCount = retryCount;
		}
	}

	public void setRetryDelay(int retryDelay) {
		if (retryDelay >= 0) {
			this.retryDelay = retryDelay;
		}
	}

	public void setUserAgent(String agent) {
		setHeader("User-Agent", agent);
	}

	/**
	 * Builds the connection for one attempt. With a non-empty proxyHost the request goes through
	 * an HTTP proxy whose address is left unresolved, so the proxy host name is looked up when
	 * connecting. A non-empty proxyUser installs a ProxyAuthenticator as the JVM-wide default
	 * Authenticator, which then answers proxy challenges for every connection in the process, not
	 * only this client's.
	 */
	protected HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection con;
		if (!StringUtils.isEmpty(proxyHost)) {
			if (!StringUtils.isEmpty(proxyUser)) {
				Logger.debug(">>>>>>>>>> Proxy <<<<<<<<<<");
				Logger.debug((new StringBuilder()).append("\t\tProxy AuthUser: ").append(proxyUser).toString());
				// The password is masked in the log; only the user name is written out.
				Logger.debug((new StringBuilder()).append("\t\tProxy AuthPassword: ").append("******").toString());
				Authenticator.setDefault(new ProxyAuthenticator(this));
			}
			Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
			Logger.debug((new StringBuilder()).append("\t\tOpening proxied connection(").append(proxyHost).append(":").append(proxyPort).append(")").toString());
			con = (HttpURLConnection) (new URL(url)).openConnection(proxy);
		} else {
			con = (HttpURLConnection) (new URL(url)).openConnection();
		}
		if (connectTimeout > 0) {
			con.setConnectTimeout(connectTimeout);
		}
		if (readTimeout > 0) {
			con.setReadTimeout(readTimeout);
		}
		return con;
	}

	private HttpResponse post(String url, String method, List args) {
		// The List is copied into an HttpParam array, so it must hold only HttpParam elements or
		// toArray throws ArrayStoreException.
		return execute(url, method, (HttpParam[]) args.toArray(new HttpParam[0]));
	}

	/**
	 * Worked example: retryCount 2 gives three attempts. An IOException on any attempt is stored
	 * and the loop moves on; a 503 on attempts 0 and 1 also retries, but on attempt 2, where i
	 * equals retryCount, it falls through to the throw. A 200 breaks out and returns the response;
	 * any other status, such as 404, throws at once with no further tries.
	 */
	private HttpResponse execute(String url, String method, HttpParam args[]) {
		try {
			Checks.checkUrl(url);
			int responseCode;
			int retriedCount = retryCount + 1;
			HttpResponse res = null;
			HttpException cause = null;
			for (int i = 0; i < retriedCount; i++) {
				// There is no delay before the first attempt; an interrupt during the sleep keeps
				// the interrupt status and ends the retries.
				if (i != 0) {
					try {
						Logger.debug((new StringBuilder()).append("\t\tSleeping ").append(retryDelay).append(" millisecs for next retry.").toString());
						Thread.sleep(retryDelay);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw e;
					}
				}
				HttpURLConnection con = null;
				try {
					con = openConnection(url);
					prepareRequest(url, args, con);
					// The verb follows the arguments: with null args or an explicit GET the
					// request is GET unless DELETE was asked for, and any non-null args with
					// another method are sent as POST, so an empty array still yields a POST.
					if (args == null || "GET".equals(method)) {
						if ("DELETE".equals(method)) {
							setMethod(con, "DELETE");
						} else {
							setMethod(con, "GET");
						}
					} else {
						setMethod(con, "POST");
						con.setUseCaches(false);
						byte encoded[];
						// Any file parameter switches the whole body to multipart/form-data;
						// otherwise all parameters are form-encoded and sent as UTF-8.
						if (HttpParam.containsFile(args)) {
							String boundary = "---------------------------25619160812003";
							con.setRequestProperty("Content-Type", (new StringBuilder()).append("multipart/form-data; boundary=").append(boundary).toString());
							con.setDoOutput(true);
							// The multipart body is assembled fully in memory, starting at 512 KiB
							// capacity, so its exact length is known for Content-Length before
							// anything is sent.
							ByteArrayOutputStream paramBos = new ByteArrayOutputStream(0x80000);
							for (HttpParam param : args) {
								if (param.isFile()) {
									writeFileContent(paramBos, param.getStream(), param.getName(), param.getFileName());
								} else {
									writeField(paramBos, param.getName(), param.getValue());
								}
							}

							// The closing delimiter must follow the last part, or the server
							// cannot tell where the form ends.
							writeBoundaryEnd(paramBos);
							encoded = paramBos.toByteArray();
							CloseUtils.closeQuietly(paramBos);
						} else {
							con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							con.setDoOutput(true);
							String postParam = HttpParam.toFormEncoded(args);
							Logger.debug((new StringBuilder()).append("\t\tPost Params: ").append(postParam).toString());
							try {
								encoded = postParam.getBytes("UTF-8");
							} catch (UnsupportedEncodingException uee) {
								throw new RuntimeException(uee);
							}
						}
						con.setRequestProperty("Content-Length", Integer.toString(encoded.length));
						if (Logger.isEnabled()) {
							// Shows each CRLF pair as literal \r\n text followed by a real line
							// break; done only when logging is enabled, since it copies the whole
							// body into a String.
							String postString = (new String(encoded)).replace("\r\n", "\\r\\n\r\n");
							Logger.info("Response post params:");
							Logger.info(postString);
						}
						// Writing and closing this stream sends the body before the response code
						// is read.
						BufferedOutputStream bos = new BufferedOutputStream(con.getOutputStream());
						bos.write(encoded);
						CloseUtils.closeQuietly(bos);
					}
					// The response wraps the connection before the status is read, so on an error
					// status res.getBody() can supply the server's text for the exception message.
					res = new HttpResponse(con);
					responseCode = con.getResponseCode();
				} catch (IOException ioe) {
					cause = new HttpException(ioe);
					res = null;
					continue;
				}
				Logger.debug(">>>>>>>>>> Response start<<<<<<<<<<");
				Map<String, List<String>> headerFields = con.getHeaderFields();
				for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
					for (String value : entry.getValue()) {
						Logger.debug((new StringBuilder()).append("\t\t").append(entry.getKey()).append(": ").append(value).toString());
					}
				}

				Logger.debug(">>>>>>>>>> Response end<<<<<<<<<<");
				if (responseCode == HttpClient.SC_OK) {
					break;
				}
				// 5xx statuses are retried while attempts remain; i equals retryCount only on the
				// final attempt.
				if (responseCode >= 500 && i != retryCount) {
					continue;
				}
				// This HttpException is not an IOException, so it escapes the inner catch and ends
				// the loop at once; the outer catch rethrows it unchanged.
				throw new HttpException((new StringBuilder()).append(HttpException.describeStatus(responseCode)).append("\n").append(res.getBody()).toString(), responseCode);
			}

			// Reached after a 200 break or after the last attempt failed with an IOException; the
			// stored cause is thrown whenever the last attempt built no response object.
			if (res == null && cause != null) {
				throw cause;
			} else {
				return res;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Copies every configured header onto the connection; it must run before the body is written,
	 * since request properties cannot change once the connection is connected.
	 */
	private void prepareRequest(String url, HttpParam args[], HttpURLConnection con) {
		Logger.debug(">>>>>>>>>> Request <<<<<<<<<<");
		if (args == null || args.length == 0) {
			Logger.debug((new StringBuilder()).append("\t\tGET ").append(url).toString());
		} else {
			Logger.debug((new StringBuilder()).append("\t\tPOST ").append(url).toString());
		}
		for (String key : (Set<String>) headers.keySet()) {
			con.addRequestProperty(key, (String) headers.get(key));
			Logger.debug((new StringBuilder()).append("\t\t").append(key).append(": ").append((String) headers.get(key)).toString());
		}

	}

	/**
	 * Opens the file and hands the stream to writeFileContent, which closes it after copying.
	 */
	private void writeFile(OutputStream os, String fieldName, File file) throws IOException {
		writeFileContent(os, new FileInputStream(file), fieldName, file.getName());
	}

	/**
	 * Writes one file part: delimiter line, Content-Disposition with field and file name, a
	 * Content-Type guessed from the extension, a blank line, the raw bytes, then a CRLF before the
	 * next delimiter. The suffix test is case-sensitive and defaults to image/png, so photo.jpg
	 * gives image/jpeg while photo.JPG or notes.txt give image/png.
	 */
	private void writeFileContent(OutputStream os, InputStream stream, String fieldName, String fileName) throws IOException {
		StringBuilder buf = new StringBuilder();
		// Each part delimiter is the Content-Type boundary with two extra leading dashes, as
		// multipart framing requires.
		buf.append("-----------------------------25619160812003").append("\r\n");
		buf.append((new StringBuilder("Content-Disposition: form-data; name=\"")).append(fieldName).append("\"; filename=\"").toString()).append(fileName).append("\"\r\n");
		String mimeType = "image/png";
		if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
			mimeType = "image/jpeg";
		} else if (fileName.endsWith(".gif")) {
			mimeType = "image/gif";
		}
		buf.append((new StringBuilder("Content-Type: ")).append(mimeType).append("; charset=UTF-8\r\n").toString());
		buf.append("Content-Transfer-Encoding: binary\r\n");
		buf.append("\r\n");
		os.write(buf.toString().getBytes());
		BufferedInputStream fileInBuf = new BufferedInputStream(stream);
		// Copies in 512 KiB chunks until read returns -1, then closes the source stream through
		// its buffer.
		byte cache[] = new byte[0x80000];
		int read;
		try {
			while ((read = fileInBuf.read(cache)) != -1) {
				os.write(cache, 0, read);
			}
		} finally {
			CloseUtils.closeQuietly(fileInBuf);
		}
		os.write("\r\n".getBytes());
	}

	private void writeFile(OutputStream os, String fieldName, String fileName) throws IOException {
		writeFile(os, fieldName, new File(fileName));
	}

	/**
	 * Writes one text part: delimiter, Content-Disposition with the field name, fixed text
	 * headers, a blank line, then the value and a CRLF.
	 */
	private void writeField(OutputStream os, String fieldName, String value) throws IOException {
		StringBuilder buf = new StringBuilder();
		buf.append("-----------------------------25619160812003").append("\r\n");
		buf.append((new StringBuilder("Content-Disposition: form-data; name=\"")).append(fieldName).append("\"").toString()).append("\r\n");
		buf.append("Content-Type: text/plain; charset=US-ASCII\r\n");
		buf.append("Content-Transfer-Encoding: 8bit\r\n");
		buf.append((new StringBuilder("\r\n")).append(value).append("\r\n").toString());
		os.write(buf.toString().getBytes());
	}

	/**
	 * setRequestMethod throws ProtocolException for a verb it rejects or once the connection is
	 * connected; that becomes a RuntimeException here.
	 */
	private void setMethod(HttpURLConnection con, String method) {
		try {
			con.setRequestMethod(method);
		} catch (ProtocolException pe) {
			throw new RuntimeException(pe);
		}
	}

	/**
	 * Ends the multipart body: the part delimiter followed by two dashes.
	 */
	private void writeBoundaryEnd(OutputStream os) throws IOException {
		String end = "-----------------------------25619160812003--\r\n";
		os.write(end.getBytes());
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so nothing is converted at runtime; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t), and the
		// method never returns normally.
		throw (T) thrown;
	}

	/**
	 * These hold the same values that execute, writeFileContent, writeField and writeBoundaryEnd
	 * write as literals, so a change to the boundary must be made in every one of them.
	 */
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";
	private static final String BOUNDARY = "---------------------------25619160812003";
	private static final String BOUNDARY_PREFIX = "-----------------------------25619160812003";
	private static final String BOUNDARY_END = "-----------------------------25619160812003--\r\n";


}
