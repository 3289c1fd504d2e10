/*
 * Mutable holder for six request values, with getters and setters and no validation. The
 * constructor starts the strings as empty and lac and cid at zero, so no getter returns null until
 * a setter stores one; signal starts at 10.
 */
package com.sina.weibotab.net;

public class RequestConfig {
    private String mcc;
    private String mnc;
    private int lac;
    private int cid;
    private int signal;
    private String source;

    public RequestConfig() {
        mcc = "";
        mnc = "";
        lac = 0;
        cid = 0;
        signal = 10;
        source = "";
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
