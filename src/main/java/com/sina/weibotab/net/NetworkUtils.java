/*
 * Static helpers for the HTTP layer. getNetworkType classifies the active connection.
 * createHttpClient uses it to refuse when there is no network and, on mobile data, to route
 * through the proxy that getProxyInfo resolves. The query helpers build, extend and parse URL
 * query strings with UTF-8 encoding. buildMultipart turns a Bundle of strings and file paths into
 * a multipart body, and newTimerTask wraps a request in a task that aborts it. The timeout and
 * buffer fields are read each time a client is built.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParamBean;

/**
 * 网络连接管理类
 */
public class NetworkUtils {
    // 连接超时时间
    public static int connectTimeout = 30 * 1000;
    // 读数据超时时间
    public static int readTimeout = 60 * 1000;
    // 缓存大小
    public static int bufferSize = 1024 * 8;
    // 最大连接数
    public static int maxConnections = 200;
    // 长连接超时时间
    public static final int keepAliveTimeout = 120000;

    /**
     * Bundle keys whose values are nested Bundles mapping part name to file path; buildMultipart
     * sends files under the first as image/jpeg and under the second as application/zip.
     */
    public static final String TYPE_FILE_KEY = "TYPE_FILE_NAME";
    public static final String GZIP_FILE_KEY = "GZIP_FILE_NAME";
    public static final String GET_METHOD = "GET";
    public static final String POST_METHOD = "POST";

    private static ConnectivityManager connectivityManager = null;
    private static Timer timer = new Timer();

    /**
     * Used for both name and apn when no APN can be found.
     */
    private static final String UNKNOWN_VALUE = "N/A";

    /**
     * Builds a fresh DefaultHttpClient on each call. It throws HttpException("NoSignalException")
     * when there is no usable network, before any settings are applied.
     */
    public static HttpClient createHttpClient(Context context) throws HttpException {
        NetworkType type = getNetworkType(context);
        HttpClient client = new DefaultHttpClient();
        if (type == NetworkType.NOTHING)
            throw new HttpException("NoSignalException");

        // Only mobile connections use a proxy. An empty system proxy host means a direct
        // connection; otherwise the host is used with its port, which is 80 when none is set.
        if (type == NetworkType.MOBILE) {
            ProxyInfo proxy = getProxyInfo(context);
            if (!TextUtils.isEmpty(proxy.host))
                client.getParams().setParameter("http.route.default-proxy",
                        new HttpHost(proxy.host, proxy.port));
        }

        // 设置请求超时时间
        HttpConnectionParamBean params = new HttpConnectionParamBean(client.getParams());
        // The values are read at call time, so changing the static fields affects only clients
        // built afterwards. The defaults are 30 s to connect, 60 s per read and an 8 KB socket
        // buffer.
        params.setConnectionTimeout(connectTimeout);
        // 设置下载数据的超时时间
        params.setSoTimeout(readTimeout);
        // 设置缓存大小
        params.setSocketBufferSize(bufferSize);
        return client;
    }

    /**
     * Builds a client over a thread-safe connection manager, with https on port 443 through
     * SslSocketFactory and plain http on port 80.
     */
    @SuppressWarnings("unused")
    private static HttpClient createHttpsClient(Context context) throws HttpException {
        SslSocketFactory socketFactory;
        try {
            // 得到密钥库实例
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream initialises an empty key store, which is then handed to
            // SslSocketFactory; any failure here is rethrown as HttpException.
            keyStore.load(null, null);
            socketFactory = new SslSocketFactory(keyStore);
        } catch (Exception e) {
            throw new HttpException(e);
        }
        // 注册 https 和 http 端口
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("https", socketFactory, 443));
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));

        // 连接管理
        BasicHttpParams params = new BasicHttpParams();
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        HttpClient client = new DefaultHttpClient(conMgr, params);
        // 设置连接超时和下载数据超时
        HttpConnectionParamBean connectionParams = new HttpConnectionParamBean(client.getParams());
        connectionParams.setConnectionTimeout(connectTimeout);
        // Here the read timeout also takes connectTimeout, so by default reads give up after 30 s.
        connectionParams.setSoTimeout(connectTimeout);
        connectionParams.setSocketBufferSize(bufferSize);
        return client;
    }

    /**
     * 連貫位址
     *
     * @param url
     * @param params
     * @return
     */
    public static String appendParams(String url, Bundle params) {
        StringBuilder sb = new StringBuilder();
        String[] urlparts = url.split("\\?");
        if (urlparts.length == 2) {
            sb.append(urlparts[0]).append("?");
            String[] kvArray = urlparts[1].split("&");
            boolean first = true;
            for (String kv : kvArray) {
                String[] keyValue = kv.split("=");
                if (first)
                    first = false;
                else
                    sb.append("&");

                // Only pairs that split into exactly two pieces are encoded; "flag", "k=" (a
                // trailing empty piece is dropped) and "a=b=c" are copied unchanged.
                if (keyValue.length == 2) {
                    sb.append(URLEncoder.encode(keyValue[0]))
                            .append("=")
                            .append(URLEncoder.encode(keyValue[1]));
                } else {
                    sb.append(kv);
                }
            }

            if (params != null) {
                String query = buildQuery(params);
                // The separator is added only when the Bundle yields pairs, so an empty Bundle
                // leaves the URL's own query untouched.
                if (query.length() > 0)
                    sb.append("&");
                sb.append(query);
            }
        } else {
            // Taken when the URL has no '?' or more than one: the whole URL gets a new '?' and the
            // encoded Bundle, so a null Bundle leaves a trailing '?'.
            sb.append(url).append("?").append(buildQuery(params));
        }
        return sb.toString();
    }

    /**
     * Joins key=value pairs with '&' in the Bundle's key iteration order. A null Bundle gives an
     * empty string, and a null, empty or non-string value gives "key=".
     */
    public static String buildQuery(Bundle bundle) {
        if (bundle != null) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (first)
                    first = false;
                else
                    sb.append("&");

                sb.append(urlEncode(key)).append("=")
                        .append(urlEncode(bundle.getString(key)));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Reverses buildQuery by splitting on '&' and then on the first '=', URL-decoding both sides.
     * Example: "a=1&b&c=x%3Dy" gives a→"1", b→"" and c→"x=y"; a repeated key keeps its last value.
     */
    public static Bundle parseQuery(String query) {
        Bundle bundle = new Bundle();
        if (query != null) {
            String[] kvArray = query.split("&");
            for (String kv : kvArray) {
                String[] keyValue = kv.split("=", 2);
                bundle.putString(urlDecode(keyValue[0]), urlDecode(keyValue.length > 1 ? keyValue[1] : ""));
            }
        }
        return bundle;
    }

    /**
     * Null or empty input gives an empty string, and so does an unsupported-encoding exception.
     */
    private static String urlEncode(String s) {
        if (TextUtils.isEmpty(s))
            return "";

        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encodeStr;
    }

    /**
     * Same contract as urlEncode; '+' decodes to a space.
     */
    private static String urlDecode(String str) {
        if (TextUtils.isEmpty(str))
            return "";

        String decodeStr = "";
        try {
            decodeStr = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return decodeStr;
    }

    /**
     * Plain string entries become UTF-8 text parts named by the URL-encoded key, with null values
     * sent as empty text. The two file keys must hold nested Bundles; any other value under them
     * is skipped, as are paths that do not exist.
     */
    private static MultipartEntity buildMultipart(Bundle bundle)
            throws HttpException {
        Charset charSet = Charset.forName("UTF-8");
        MultipartEntity entity = new MultipartEntity();
        for (String key : bundle.keySet()) {
            if (!TYPE_FILE_KEY.equals(key) && !GZIP_FILE_KEY.equals(key)) {
                try {
                    String value = bundle.getString(key);
                    if (value == null)
                        value = "";

                    StringBody stringBody = new StringBody(value, charSet);
                    entity.addPart(
                            URLEncoder.encode(key),
                            stringBody);
                } catch (UnsupportedEncodingException e) {
                    throw new HttpException(e);
                }

            } else {
                Object object = bundle.get(key);
                if (object == null || !(object instanceof Bundle))
                    continue;
                Bundle files = (Bundle) object;
                for (String fileKey : files.keySet()) {
                    File file = new File(files.getString(fileKey));
                    if (file.exists()) {
                        FileBody bin = TYPE_FILE_KEY.equals(key) ? new FileBody(
                                file, "image/jpeg") : new FileBody(file,
                                "application/zip");
                        entity.addPart(fileKey, bin);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * When run, the task aborts the holder's request unless the holder was marked cancelled first.
     */
    private static TimerTask newTimerTask(final RequestHolder holder) {
        return new RequestTimerTask(holder);
    }

    /**
     * No active network, or one that is not available, gives NOTHING and mobile gives MOBILE;
     * every other connection type, not only Wi-Fi, is reported as WIFI.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        return netInfo == null || !netInfo.isAvailable() ? NetworkType.NOTHING
                : netInfo.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE
                : NetworkType.WIFI;
    }

    static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Takes apn and name from the preferred-APN table. If apn is empty, it falls back to the
     * active network's extra info, then to the operator name, and finally sets both to N/A. Any
     * exception from the query is swallowed and treated as no row.
     */
    public static ProxyInfo getProxyInfo(Context context) {
        Cursor cursor = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.getSimOperator();

        ProxyInfo info = new ProxyInfo();
        try {
            cursor = context.getContentResolver().query(apnUri,
                    new String[]{"name", "apn", "proxy", "port"}, null,
                    null, null);
        } catch (Exception e) {
        }
        if (cursor != null) {
            // Only the first row is read, and from it only the name and apn columns.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                info.name = (cursor.getString(0) == null) ? "" : cursor.getString(0).trim();
                info.apn = (cursor.getString(1) == null) ? "" : cursor.getString(1).trim();
            }
            cursor.close();
        }

        if (TextUtils.isEmpty(info.apn)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null)
                info.apn = netInfo.getExtraInfo();
        }
        if (TextUtils.isEmpty(info.apn)) {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.apn = tManager.getNetworkOperatorName();
        }
        if (TextUtils.isEmpty(info.apn)) {
            info.name = UNKNOWN_VALUE;
            info.apn = UNKNOWN_VALUE;
        }

        // Host and port come from the system proxy settings, not from the APN row: a missing host
        // becomes "" and a non-positive port becomes 80.
        info.host = Proxy.getDefaultHost();
        info.host = TextUtils.isEmpty(info.host) ? "" : info.host;

        info.port = Proxy.getDefaultPort();
        info.port = info.port > 0 ? info.port : 80;
        return info;
    }

    /**
     * Does nothing while connectivityManager is null.
     */
    protected static void stopUsingFeature(String feature) {
        if (connectivityManager != null) {
            connectivityManager.stopUsingNetworkFeature(
                    ConnectivityManager.TYPE_MOBILE, feature);
        }
    }

    /**
     * Returns {type, name} from the first row when isGetDefaultValue is true and from the third
     * row otherwise, or null when the query returns no cursor.
     */
    private static String[] queryApnGroup(Context context,
                                          boolean isGetDefaultValue) {
        String typeAndName[] = null;
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://telephony/apgroups"),
                new String[]{"type", "name"}, null, null, null);
        if (cursor != null) {
            try {
                if (isGetDefaultValue) {
                    cursor.moveToFirst();
                } else {
                    cursor.moveToFirst();
                    cursor.moveToNext();
                    cursor.moveToNext();
                }
                String apnType = cursor
                        .getString(0);
                String apnName = cursor
                        .getString(1);

                typeAndName = new String[2];
                typeAndName[0] = apnType;
                typeAndName[1] = apnName;
            } finally {
                // The cursor is closed even when reading the chosen row throws.
                cursor.close();
            }
        }
        return typeAndName;
    }

}
