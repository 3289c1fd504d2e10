/*
 * Timeline request parameters: setters store paging, id and filter values, and buildBundle adds
 * the ones that are set, as strings, to the common bundle from RequestParams before returning it.
 */
package com.sina.weibosdk.request;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 微博时间线请求参数.
 * 
 */
public class TimelineParams extends RequestParams {

    private String gid;                 // 微群ID
    private int page;                   // 返回结果的页码
    private int count;                  // 每页返回的条数
    private String maxId;               // max_id
    private String sinceId;             // since_id
    private String uid;                 // 用户uid
    /**
     * Numeric filters; a value of 0 counts as unset and is never sent.
     */
    private int filterByAuthor;         // 作者筛选类型
    private int filterByType;           // 过滤类型
    private int filter;                 // 筛选类型
    private int feature;                // feature筛选类型

    /**
    * {@inheritDoc}
    */
    @Override
    public Bundle buildBundle() {
        
        // Each value is added only when it is set: strings must be non-empty and numbers above
        // zero. So setPage(0) or a negative count sends nothing for that key.
        if (!TextUtils.isEmpty(gid)) {
            bundle.putString("gid", gid);
        }
        if (page > 0) {
            // Numbers are stored as strings; for example, page 2 and count 20 give page=2 and
            // count=20 in the bundle.
            bundle.putString("page" , String.valueOf(page));
        }
        if (count > 0) {
            bundle.putString("count" , String.valueOf(count));
        }
        if (!TextUtils.isEmpty(sinceId)) {
            // since_id and max_id are checked separately, so both are sent when both are set.
            bundle.putString("since_id", sinceId);
        }
        if (!TextUtils.isEmpty(maxId)) {
            bundle.putString("max_id", maxId);
        }
        if (!TextUtils.isEmpty(uid)) {
            bundle.putString("uid", uid);
        }
        if (filter > 0) {
            bundle.putString("filter", String.valueOf(filter));
        }
        if (filterByAuthor > 0) {
            bundle.putString("filter_by_author", String.valueOf(filterByAuthor));
        }
        if (filterByType > 0) {
            bundle.putString("filter_by_type", String.valueOf(filterByType));
        }
        if (feature > 0) {
            bundle.putString("feature", String.valueOf(feature));
        }
        // Returns the same bundle object the parent built, now with the timeline keys added.
        // Calling it again overwrites the keys whose fields are still set. It does not remove a
        // key whose field was cleared in between.
        return bundle;
    }

    /**
     * 获取gid
     * @return gid
     */
    public String getGid() {
        return gid;
    }

    /**
     * 设置gid
     * @param gid gid
     */
    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * 获取page
     * @return page
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置page
     * @param page page
     */
    public void setPage(int page) {
        // Takes effect only at the next buildBundle call; nothing is written to the bundle here.
        this.page = page;
    }

    /**
     * 获取count
     * @return count
     */
    public int getCount() {
        return count;
    }
    
    /**
     * 设置count
     * @param count count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 获取SinceId
     * @return SinceId
     */
    public String getSinceId() {
        return sinceId;
    }

    /**
     * 设置SinceId
     * @param sinceId sinceId
     */
    public void setSinceId(String sinceId) {
        this.sinceId = sinceId;
    }

    /**
     * 获取MaxId
     * @return MaxId
     */
    public String getMaxId() {
        return maxId;
    }

    /**
     * 设置MaxId
     * @param maxId maxId
     */
    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    /**
     * 获取uid
     * @return uid
     */
    public String getUid() {
        return uid;
    }
    
    /**
     * 设置uid
     * @param uid uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFilter() {
        return filter;
    }
    public void setFilter(int filter) {
        this.filter = filter;
    }
    public int getFilterByAuthor() {
        return filterByAuthor;
    }
    /**
     * Sent under the key filter_by_author when above zero.
     */
    public void setFilterByAuthor(int filterByAuthor) {
        this.filterByAuthor = filterByAuthor;
    }
    public int getFilterByType() {
        return filterByType;
    }
    /**
     * Sent under the key filter_by_type when above zero.
     */
    public void setFilterByType(int filterByType) {
        this.filterByType = filterByType;
    }
    public int getFeature() {
        return feature;
    }
    public void setFeature(int feature) {
        this.feature = feature;
    }
}
