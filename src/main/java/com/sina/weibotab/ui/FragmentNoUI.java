/*
 * Headless fragment: onCreateView returns null so it shows nothing, results are ignored, and
 * errors get only the base class handling.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 后台Fragment
 *
 */

public class FragmentNoUI extends AbstractBaseFragment {

    @Override
    protected void handleError(int requestCode, Throwable error){
        super.handleError(requestCode, error);
    }

    @Override
    protected void onRequestResult(int requestCode, Object result){
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstance){
        return null;
    }

}
