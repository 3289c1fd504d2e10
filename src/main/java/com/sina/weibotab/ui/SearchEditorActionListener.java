/*
 * Starts a search from the keyboard's action key. On the done, send, none or search actions it
 * takes the trimmed query text and posts MSG_SEARCH_WEIBO with that text one second later.
 */
package com.sina.weibotab.ui;

import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
    final FragmentMainBlockSearch owner;
    SearchEditorActionListener(FragmentMainBlockSearch owner){
        this.owner = owner;
    }
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            String title = owner.searchEditText.getText().toString().trim();
            // Blank or whitespace-only text falls through to return false, so the editor applies
            // its default handling.
            if (title.length() != 0) {
                // Dropping any pending search means only the latest submission within the second
                // goes through.
                owner.handler.removeMessages(FragmentMainBlockSearch.MSG_SEARCH_WEIBO);
                Message m = new Message();
                m.obj = title;
                m.what = FragmentMainBlockSearch.MSG_SEARCH_WEIBO;
                owner.handler.sendMessageDelayed(m, 1000);
                // Returning true tells the editor the action was handled.
                return true;
            }
        }
        return false;
    }
}
