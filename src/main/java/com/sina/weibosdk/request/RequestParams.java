/*
 * Gathers the common HTTP request parameters, plus any files for a multipart post. The constructor
 * reads each value from SdkConfig into a field and copies the non-empty ones into a Bundle under
 * their parameter names. Subclasses add their own values in buildBundle and return that same
 * Bundle. Callers may also add entries directly with putIfNotEmpty or putValue, and attach files
 * with addFile or addPicFile. The fields and the Bundle are separate copies, so the setters change
 * only the fields.
 */
package com.sina.weibosdk.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.FormFile;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RequestParams}定义了通用的http请求参数.
 * 
 */
public abstract class RequestParams {

    protected String from;                  // from
    protected String wm;                    // wm
    protected String oldWm;                 // oldwm
    protected String client;                // c
    protected String sign;                  // s
    protected String userAgent;             // user agent
    protected String language;              // language
    protected String gsid;                  // gsid

    protected String appKey;                // app key
    protected String accessToken;           // access token
    protected Bundle bundle;

    /**
     * Raw list of FormFile objects, in the order they were added.
     */
    protected List files = new ArrayList(1);

    /**
     * 构造函数
     */
    public RequestParams() {
        
        SdkConfig config = SdkConfig.getInstance();
        from = config.getString("key.weibosdk.from");
        wm = config.getString("key.weibosdk.wm");
        oldWm = config.getString("key.weibosdk.oldwm");
        client = config.getString("key.weibosdk.c");
        sign = config.getString("key.weibosdk.s");
        userAgent = config.getString("key.weibosdk.ua");
        language = config.getString("key.weibosdk.lang");
        gsid = config.getString("key.weibosdk.gsid");

        appKey = config.getString("key.weibosdk.appkey");
        accessToken = config.getString("key.weibosdk.access.token");

        bundle = new Bundle();
        // Only non-empty config values become bundle entries, so a missing config key sends no
        // parameter at all rather than an empty one.
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("from", from);
        }
        if (!TextUtils.isEmpty(wm)) {
            bundle.putString("wm", wm);
        }
        if (!TextUtils.isEmpty(oldWm)) {
            bundle.putString("oldwm", oldWm);
        }
        if (!TextUtils.isEmpty(client)) {
            bundle.putString("c", client);
        }
        if (!TextUtils.isEmpty(sign)) {
            bundle.putString("s", sign);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            bundle.putString("ua", userAgent);
        }
        if (!TextUtils.isEmpty(language)) {
            bundle.putString("lang", language);
        }
        if (!TextUtils.isEmpty(gsid)) {
            bundle.putString("gsid", gsid);
        }
        // app key作为source参数
        if (!TextUtils.isEmpty(appKey)) {
            bundle.putString("source", appKey);
        }
        // access token
        if (!TextUtils.isEmpty(accessToken)) {
            bundle.putString("access_token", accessToken);
        }
    }

    /**
     * 将非空参数加入到bundle中
     * @param key key
     * @param value value
     */
    public void putIfNotEmpty(String key, String value) {
        // Null and empty values are skipped, and any existing entry under the key is left as it
        // was.
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
    
    /**
     * 将参数加入到bundle中, null以空字符串代替
     * @param key key
     * @param value value
     */
    public void putValue(String key, String value) {
        // Unlike putIfNotEmpty, this always writes the key and overwrites any earlier value; null
        // is stored as an empty string.
        if (value == null) {
            value = "";
        }
        bundle.putString(key, value);
    }
    
    /**
     * 获取参数
     * @param key key
     * @return 参数的value
     */
    public String getParam(String key) {
        // Reads from the current bundle, so after setBundle it sees the replacement; returns null
        // for a key that was never put.
        return bundle.getString(key);
    }

    /**
     * 将图片文件加入到http multipart post请求体中, ContentType为"pic".
     * @param filePath 文件路径
     */
    public void addPicFile(String filePath) {
        // Empty paths are ignored; any other path is added with the content type pic.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        addFile(filePath, "pic");
    }

    /**
     * 在POST提交文件时需要用到.
     * @param fileName 文件名
     * @param contentType ContentType
     */
    public void addFile(String fileName, String contentType) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(contentType)) {
            return;
        }

        // The FormFile is built at call time from the name, the content type and whatever
        // AreaNames.readFile returns for that name.
        FormFile file = new FormFile(fileName, contentType, AreaNames.getImageMimeType(fileName));
        files.add(file);
    }

    /**
     * 获取FormFile集合
     * @return 文件List
     */
    public List getFiles() {
        // Returns the live list, so a caller's changes to it change this object's files.
        return files;
    }

    /**
     * 设置文件File
     * @param files List
     */
    public void setFiles(List files) {
        // Replaces the list outright, so files added before are no longer held by this object.
        this.files = files;
    }

    /**
     * 生成bundle参数
     * @return 参数bundle
     */
    public abstract Bundle buildBundle();

    /**
     * 获取bundle
     * @return bundle
     */
    public Bundle getBundle() {
        // Returns the bundle without calling buildBundle, so subclass values are present only
        // after buildBundle has run.
        return bundle;
    }

    /**
     * 设置bundle
     * @param bundle 参数
     */
    public void setBundle(Bundle bundle) {
        // Later puts, getParam and subclass buildBundle calls all use the new bundle; the values
        // set by the constructor are not copied into it.
        this.bundle = bundle;
    }

    /**
     * 获取from
     * @return from
     */
    public String getFrom() {
        return from;
    }

    /**
     * 设置from
     * @param from from
     */
    public void setFrom(String from) {
        // Changes only the field; the from entry already in the bundle keeps the value read at
        // construction. The same holds for every setter below.
        this.from = from;
    }

    /**
     * 获取微博wm
     * @return wm
     */
    public String getWm() {
        return wm;
    }
    
    /**
     * 设置微博wm
     * @param wm wm
     */
    public void setWm(String wm) {
        this.wm = wm;
    }

    /**
     * 获取微博client
     * @return 微博client
     */
    public String getClient() {
        return client;
    }
    
    /**
     * 设置微博client
     * @param client Client
     */
    public void setClient(String client) {
        this.client = client;
    }
    

    /**
     * 获取微博sign
     * @return sign
     */
    public String getSign() {
        return sign;
    }

    /**
     * 设置微博sign
     * @param sign 设置微博sign
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 获取用户代理
     * @return 用户代理
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 设置用户代理
     * @param userAgent 用户代理
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 获取语言
     * @return 语言
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 设置语言
     * @param language 语言
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 获取GSID
     * @return gsid
     */
    public String getGsid() {
        return gsid;
    }

    /**
     * 设置GSID
     * @param gsid gsid
     */
    public void setGsid(String gsid) {
        this.gsid = gsid;
    }
}
