/*
 * Sends GET and POST requests through Apache HttpClient and returns the response body as a string.
 * In get and post, each attempt builds a fresh client through getClient, which picks an HTTPS or
 * plain client by URL scheme and applies the configured timeouts. It also applies the system proxy
 * when NetHelper reports one, and the attempt shuts that client down in its finally block. Bodies
 * are gunzipped when the server says gzip, timed into SpeedLogUtils connection and transfer logs,
 * and passed to NetHelper.checkResponse before return. I/O failures are retried up to retryCount
 * extra times, and other failures end the call at once.
 */
package com.sina.weibosdk.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sina.weibosdk.Util;
import com.sina.weibosdk.WeiboSDKConfig;
import com.sina.weibosdk.cache.CacheStrategy;
import com.sina.weibosdk.download.IDownloadCallback;
import com.sina.weibosdk.entity.FormFile;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibosdk.log.SpeedLogUtils;
import com.sina.weibosdk.task.WeiboAssert;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParamBean;
import org.apache.http.params.HttpParams;

public class HttpClientEngine extends HttpEngine {

    /**
     * Socket and connect timeouts for plain HTTP clients, read once from WeiboSDKConfig when the
     * engine is built; HttpConnectionParamBean takes them as milliseconds.
     */
    private final int httpConnTimeout = WeiboSDKConfig.getInstance().getInt("key.weibosdk.http.connectiontimeout");
    /**
     * Same pair of timeouts, used for clients made for URLs that start with https.
     */
    private final int httpsConnTimeout = WeiboSDKConfig.getInstance().getInt("key.weibosdk.https.connectiontimeout");
    /**
     * Number of extra attempts after the first on an I/O failure: with 2, get and post try up to
     * three times.
     */
    private final int retryCount = WeiboSDKConfig.getInstance().getInt("key.taskpool.retrycount");
    private Context mContext;

    public HttpClientEngine(Context context) {
        mContext = context;
    }

    @Override
    public String get(String url, Bundle parameters, WeiboAssert assertx) throws WeiboException {
        HttpClient httpClient = null;
        InputStream is = null;
        SpeedLogUtils.SpeedLogRecoder connlog = new SpeedLogUtils.SpeedLogRecoder();
        connlog.url = url;
        SpeedLogUtils.SpeedLogRecoder translog = new SpeedLogUtils.SpeedLogRecoder();
        translog.url = url;
        StringBuilder mStringBuilder = null;
        int i = 0;
        // The loop runs retryCount + 1 times. A continue inside a catch still passes through
        // finally, which shuts the client, closes the stream and increments i, so every attempt is
        // counted.
        while (i < retryCount + 1) {
            try {
                // 获取client
                httpClient = getClient(url);

                // The query string is rebuilt on each attempt and joined to url by plain
                // concatenation, so any separator comes from url or from
                // NetHelper.encodeGetUrlParams.
                String encoded_Url = NetHelper.encodeGetUrlParams(parameters);
                String requestUrl = url + encoded_Url;
                Util.logd("url : " + requestUrl);

                HttpGet mGet = new HttpGet(requestUrl);
                mGet.setHeader("Accept-Encoding", "gzip,deflate");

                // connlog times only execute(), which covers connecting and receiving the status
                // line and headers; reading the body is timed separately by translog.
                connlog.beginTime = System.currentTimeMillis();
                HttpResponse mHttpResponse = httpClient.execute(mGet);
                connlog.endTime = System.currentTimeMillis();
                SpeedLogUtils.getInstance(mContext).saveConnectionLog(connlog);

                int statusCode = mHttpResponse.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    translog.beginTime = System.currentTimeMillis();
                    HttpEntity entity = mHttpResponse.getEntity();
                    is = entity.getContent();

                    // The check below is a case-insensitive substring test, so a value such as
                    // x-gzip also switches the stream to GZIPInputStream.
                    Header header = mHttpResponse.getFirstHeader("Content-Encoding");
                    // 若gzip, 开启gzip流传输
                    if ((header != null) && (header.getValue().toLowerCase().indexOf("gzip") > -1)) {
                        is = new GZIPInputStream(is);
                    }

                    mStringBuilder = new StringBuilder();
                    // readLine strips line terminators and the loop appends no separator, so a
                    // body "a\nb" comes back as "ab". InputStreamReader here decodes with the
                    // platform default charset.
                    BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(is));
                    String line = mBufferedReader.readLine();
                    while (line != null) {
                        mStringBuilder.append(line);
                        line = mBufferedReader.readLine();
                    }
                    translog.endTime = System.currentTimeMillis();
                    SpeedLogUtils.getInstance(mContext).saveDataTransferLog(translog);

                    // checkResponse runs on the full body before the loop is left; anything it
                    // throws goes through the catch blocks below, so a WeiboApiException ends the
                    // call without retry.
                    NetHelper.checkResponse(mStringBuilder.toString());
                    break;
                } else {
                    // A non-200 status is not retried: this plain Exception falls to the last
                    // catch and is wrapped in WeiboException.
                    throw new Exception("HTTP status " + statusCode);
                }
            } catch (IOException e) {
                Util.loge(e.getMessage(), e);
                // Only the final attempt (i == retryCount) wraps the IOException and throws it;
                // earlier ones move on to the next attempt.
                if (i < retryCount) {
                    continue;
                } else {
                    throw new WeiboIOException(e);
                }
            } catch (WeiboIOException e) {
                Util.loge(e.getMessage(), e);
                if (i < retryCount) {
                    continue;
                } else {
                    throw e;
                }
            } catch (WeiboApiException e) {
                // WeiboApiException is passed through unchanged, ahead of the generic catch that
                // would otherwise wrap it.
                throw e;
            } catch (Exception e) {
                // Everything else, including the non-200 status above and runtime exceptions, ends
                // the call as a WeiboException.
                Util.loge(e.getMessage(), e);
                throw new WeiboException(e);
            } finally {
                // The connection manager belongs to this attempt's client only; shutting it down
                // releases its connections, and the next attempt creates a new client.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                i++;
            }
        }

        // After break the builder holds the body; null is returned only when the loop never runs,
        // which happens if retryCount is negative.
        return mStringBuilder != null ? mStringBuilder.toString() : null;
    }

    @Override
    public String post(String url, Bundle parameters, List<FormFile> formFiles, WeiboAssert assertx) throws WeiboException {
        HttpClient httpClient = null;
        InputStream is = null;
        StringBuilder mStringBuilder = null;
        SpeedLogUtils.SpeedLogRecoder connlog = new SpeedLogUtils.SpeedLogRecoder();
        connlog.url = url;
        SpeedLogUtils.SpeedLogRecoder translog = new SpeedLogUtils.SpeedLogRecoder();
        translog.url = url;

        String start_url = url;
        // Unlike get, the URL is encoded once before the loop. The same Bundle is then used again
        // to fill the request body below.
        String encoded_Url = NetHelper.encodePostUrlParams(parameters);
        String encodedUrl = start_url + encoded_Url;

        int i = 0;
        while (i < retryCount + 1) {
            try {
                httpClient = getClient(encodedUrl);

                HttpPost mPost = new HttpPost(encodedUrl);

                // Without files, the whole Bundle becomes a UTF-8
                // application/x-www-form-urlencoded body; with files, it goes into a multipart
                // body instead.
                if (formFiles == null || formFiles.size() == 0) {
                    List<NameValuePair> postParams = new ArrayList<NameValuePair>();

                    for (String key : parameters.keySet()) {
                        postParams.add(new BasicNameValuePair(key, parameters.getString(key)));
                    }

                    try {
                        HttpEntity entity = new UrlEncodedFormEntity(postParams, "utf-8");
                        mPost.setEntity(entity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    MultipartEntity multipartContent = buildMultipartEntity(parameters, formFiles);
                    mPost.setEntity(multipartContent);
                }

                mPost.setHeader("Accept-Encoding", "gzip,deflate");

                connlog.beginTime = System.currentTimeMillis();
                HttpResponse mHttpResponse = httpClient.execute(mPost);
                connlog.endTime = System.currentTimeMillis();
                SpeedLogUtils.getInstance(mContext).saveConnectionLog(connlog);

                int statusCode = mHttpResponse.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {

                    translog.beginTime = System.currentTimeMillis();
                    HttpEntity entity = mHttpResponse.getEntity();
                    is = entity.getContent();

                    Header header = mHttpResponse.getFirstHeader("Content-Encoding");
                    // 若gzip, 开启gzip流传输
                    if ((header != null) && (header.getValue().toLowerCase().indexOf("gzip") > -1)) {
                        is = new GZIPInputStream(is);
                    }

                    mStringBuilder = new StringBuilder();
                    BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(is));
                    String line = mBufferedReader.readLine();
                    while (line != null) {
                        mStringBuilder.append(line);
                        line = mBufferedReader.readLine();
                    }
                    translog.endTime = System.currentTimeMillis();
                    SpeedLogUtils.getInstance(mContext).saveDataTransferLog(translog);

                    NetHelper.checkResponse(mStringBuilder.toString());
                    // Success returns straight out of the loop; finally still runs first to shut
                    // the client and close the stream.
                    return mStringBuilder.toString();
                } else {
                    throw new Exception("HTTP status " + statusCode);
                }

            } catch (IOException e) {
                // Same retry rule as get: only the attempt with i == retryCount turns the
                // IOException into WeiboIOException.
                if (i < retryCount) {
                    continue;
                } else {
                    throw new WeiboIOException(e);
                }
            } catch (WeiboIOException e) {
                if (i < retryCount) {
                    continue;
                } else {
                    throw e;
                }
            } catch (WeiboApiException e) {
                throw e;
            } catch (Exception e) {
                Util.loge(e.getMessage(), e);
                throw new WeiboException(e);
            } finally {

                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                i++;
            }
        }

        // Reached only when retryCount is negative and the loop body never runs, so this returns
        // null.
        return mStringBuilder != null ? mStringBuilder.toString() : null;

    }

    @Override
    public void download(String url, CacheStrategy cacheStrategy, IDownloadCallback callback, WeiboAssert assertx) throws WeiboException {
    }

    private HttpClient getClient(String url) throws IOException,
            WeiboIOException {
        HttpClient mHttpClient = null;
        NetworkInfo mInfo = NetHelper.getNetwrokInfo(mContext);
        Proxy mProxy = NetHelper.getProxy(mContext, mInfo);

        if (url.toLowerCase(Locale.ENGLISH).startsWith("https")) {
            mHttpClient = getHttpsClient(mProxy);
        } else {
            mHttpClient = getHttpClient(mProxy);
        }
        return mHttpClient;
    }

    /**
     * Registers https on 443 and http on 80 under a ThreadSafeClientConnManager, then sets both
     * the socket and connect timeouts to httpsConnTimeout. Any failure getting the library's
     * default SSL factory becomes a WeiboIOException.
     */
    private HttpClient getHttpsClient(Proxy proxy) throws WeiboIOException {
        SSLSocketFactory sf = null;
        try {
            sf = SSLSocketFactory.getSocketFactory();
        } catch (Exception e) {
            throw new WeiboIOException(e);
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("https", sf, 443));
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        HttpParams params = new BasicHttpParams();
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        HttpClient mHttpClient = new DefaultHttpClient(ccm, params);
        HttpConnectionParamBean paramBean = new HttpConnectionParamBean(
                mHttpClient.getParams());
        paramBean.setSoTimeout(httpsConnTimeout);
        paramBean.setConnectionTimeout(httpsConnTimeout);
        // The Proxy argument only decides whether to use a proxy; the host and port come from
        // android.net.Proxy's default settings.
        if (null != proxy) {
            mHttpClient.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(android.net.Proxy.getDefaultHost(),
                            android.net.Proxy.getDefaultPort()));
        }
        return mHttpClient;
    }

    /**
     * Builds a default client with no custom scheme registry; its timeouts use httpConnTimeout,
     * and the proxy rule matches getHttpsClient.
     */
    private HttpClient getHttpClient(Proxy proxy) {
        HttpClient mHttpClient = new DefaultHttpClient();
        // 设置连接超时时间
        HttpConnectionParamBean paramBean = new HttpConnectionParamBean(
                mHttpClient.getParams());
        paramBean.setSoTimeout(httpConnTimeout);
        paramBean.setConnectionTimeout(httpConnTimeout);
        if (null != proxy) {
            mHttpClient.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(android.net.Proxy.getDefaultHost(),
                            android.net.Proxy.getDefaultPort()));
        }
        return mHttpClient;
    }

    /**
     * File parts are added first, each under its form name with its content type, followed by one
     * UTF-8 text part per Bundle key.
     */
    private static MultipartEntity buildMultipartEntity(Bundle parameters, List<FormFile> formFiles) throws WeiboIOException {
        MultipartEntity multipartContent = new MultipartEntity();
        List<NameValuePair> paramters = new ArrayList<NameValuePair>();

        if (formFiles != null && formFiles.size() != 0) {
            for (FormFile formFile : formFiles) {
                File file = new File(formFile.getFilePath());
                FileBody bin = new FileBody(file, formFile.getContentType());
                multipartContent.addPart(formFile.getFormName(), bin);
            }
        }

        for (String key : parameters.keySet()) {
            try {
                StringBody strParam = new StringBody(parameters.getString(key), Charset.forName("UTF-8"));
                // The part name is URL-encoded with the platform default charset, so key "a b"
                // becomes "a+b", while the value is sent as raw UTF-8 text.
                multipartContent.addPart(URLEncoder.encode(key), strParam);
                paramters.add(new BasicNameValuePair(key, parameters.getString(key)));
            } catch (UnsupportedEncodingException e) {
                // In post, a WeiboIOException thrown here counts as an I/O failure, so the whole
                // request is retried.
                throw new WeiboIOException(e);
            }
        }
        return multipartContent;
    }

}
