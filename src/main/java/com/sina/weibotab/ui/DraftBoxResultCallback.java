/*
 * Receives the draft box result for the settings fragment. For request 101 it stores the list in
 * owner.tableItems and opens FragmentDraftBoxs in the settings container, or shows the
 * empty-drafts toast when the list is null or empty. An error on request 101 shows the same toast.
 */
package com.sina.weibotab.ui;

import com.sina.weibotab.Callback;
import com.sina.weibotab.R;

import java.util.ArrayList;

class DraftBoxResultCallback implements Callback{
    final FragmentSetting owner;

    DraftBoxResultCallback(FragmentSetting owner){
        this.owner = owner;
    }

    public void onResult(int requestId, Object result){
        if(requestId == 101){
            // The result is stored before the emptiness check, so tableItems holds null or the
            // empty list whenever the toast is shown.
            owner.tableItems = (ArrayList) result;
            if (owner.tableItems == null || owner.tableItems.size() == 0) {// 提示草稿箱为空
                owner.weibo.showToastRes(R.string.setting_is_null_draftboxs);
                return;
            }
            owner.replaceFragmentInContainer(FragmentDraftBoxs.class, R.id.setting_container, true);
        }
    }

    public void onError(int requestId, Throwable error){
        if(requestId == 101){
            owner.weibo.showToastRes(R.string.setting_is_null_draftboxs);
        }
    }

    public boolean isEnabled(){
        return true;
    }
}
