/*
 * Routes messages for a FragmentMainBlockSearch. Weibo searches go to the fragment's
 * handleSearchMessage, and person searches swap FragmentSearchUser into the search list container.
 * Two further codes show the keyboard or the destroy dialog, and any other code falls through to
 * the fragment's own handleMessage.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class SearchHandler extends Handler {
    final FragmentMainBlockSearch owner;

    SearchHandler(FragmentMainBlockSearch owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FragmentMainBlockSearch.MSG_SEARCH_WEIBO:
                owner.handleSearchMessage(msg);
                break;
            case FragmentMainBlockSearch.MSG_SEARCH_PERSON:
                Bundle args = new Bundle();
                // msg.obj must be the query String, or the cast throws ClassCastException; the
                // query reaches FragmentSearchUser under the key "q".
                args.putString("q", (String) msg.obj);
                owner.replaceFragmentInContainer(FragmentSearchUser.class, R.id.search_list, args);
                // The keyboard is hidden only after the fragment swap has been requested.
                WeiboUtils.setKeyboardVisible(owner.weibo, owner.searchEditText, false);
                break;
            case FragmentMainBlockSearch.MSG_SHOW_KEYBOARD:
                WeiboUtils.setKeyboardVisible(owner.weibo, owner.searchEditText, true);
                break;
            case FragmentMainBlockSearch.MSG_SHOW_DESTROY_DIALOG:
                owner.showDestroyDialog();
                break;
            default:
                owner.handleMessage(msg);
                break;
        }
    }
}
