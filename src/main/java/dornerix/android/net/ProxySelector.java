/*
 * Proxy selector that picks proxies from the current network state reported by NetworkHelper. On
 * mobile it uses the system default proxy, and on Wi-Fi the proxy for the context. Any other
 * state, or a blank host, yields Proxy.NO_PROXY. The helper methods rebuild the shared proxyList
 * in place; select is synchronized and returns a copy, so callers never see a later rebuild.
 */
package dornerix.android.net;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import dornerix.Log;
import dornerix.TextUtil;
import dornerix.android.NetworkHelper;

public final class ProxySelector extends java.net.ProxySelector {

	private static ProxySelector			instance;
	private NetworkHelper					mNetworkUtil;
	private NetworkHelper.NetworkState		state;
	/**
	 * Holds the one proxy built by the last select call; it is cleared before each refill.
	 */
	private ArrayList<Proxy>				proxyList	= new ArrayList<Proxy>(1);
	private Context							context;

	public static ProxySelector getInstance(Context context) {
		if (instance == null) {
			instance = new ProxySelector(context);
		}

		return instance;
	}

	private ProxySelector(Context context) {
		mNetworkUtil = NetworkHelper.getInstance(context);
		this.context = context;
	}

	@Override
	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		Log.i(">>>>>>>>>> connectFailed() <<<<<<<<<<");
		Log.i("\t\tURI:" + uri);
		Log.i("\t\tSocketAddress:" + sa);

		Log.i(ioe);
	}

	@Override
	public synchronized List<Proxy> select(URI uri) {
		// The state is re-read on every call, so a network change takes effect on the next
		// connection.
		state = mNetworkUtil.getNetworkState();

		switch (state) {
		case MOBILE:
			getMobileProxyList();
			break;
		case WIFI:
			getUserProxyList();
			break;
		default:
			getDefaultProxyList();
			break;
		}

		Log.i(">>>>>>>>>> connectFailed() <<<<<<<<<<");
		Log.i("\t\tNetworkState:" + state);
		Log.i("\t\tproxyList:" + proxyList);

		return new ArrayList<Proxy>(proxyList);
	}

	private void getUserProxyList() {
		String proxyHost = android.net.Proxy.getHost(context);

		if (TextUtil.isEmptyOrBlank(proxyHost)) {
			getDefaultProxyList();
		} else {
			int proxyPort = android.net.Proxy.getPort(context);

			if (proxyPort == -1) {
				proxyPort = 80;
			}

			proxyList.clear();
			proxyList.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
		}
	}

	private void getDefaultProxyList() {
		proxyList.clear();
		proxyList.add(Proxy.NO_PROXY);
	}

	private void getMobileProxyList() {

		// Unlike getUserProxyList, this uses the context-free default host and port.
		String proxyHost = android.net.Proxy.getDefaultHost();

		if (TextUtil.isEmptyOrBlank(proxyHost)) {
			getDefaultProxyList();
		} else {
			int proxyPort = android.net.Proxy.getDefaultPort();

			if (proxyPort == -1) {
				proxyPort = 80;
			}

			proxyList.clear();
			proxyList.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
		}
	}
}
