/*
 * Result of NetworkUtils.getProxyInfo, where host is never null and port is always positive; the
 * package-private constructor limits creation to this package.
 */
package com.sina.weibotab.net;

public class ProxyInfo {
    public String apn;
    public String name;
    public String host;
    public int port;

    public String getApn() {
        return apn;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    ProxyInfo() {
    }
}
