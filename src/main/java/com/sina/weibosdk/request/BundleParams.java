/*
 * Request parameters with no extras of their own; buildBundle returns only the common values
 * gathered by RequestParams.
 */
package com.sina.weibosdk.request;

import android.os.Bundle;

/**
 * HTTP请求参数，直接使用通用参数
 *  
 */
public class BundleParams extends RequestParams {

    @Override
    public Bundle buildBundle() {
        
        // Nothing to do here...
        
        return bundle;
    }
}
