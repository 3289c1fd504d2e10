/*
 * Receives draft loading results for FragmentDraftBoxs. Only results tagged 101 replace the
 * fragment's draft list, and a null result becomes an empty list before the table is refreshed.
 */
package com.sina.weibotab.ui;

import com.sina.weibotab.Callback;

import java.util.ArrayList;

class DraftBoxCallback implements Callback {
    final FragmentDraftBoxs fragment;

    DraftBoxCallback(FragmentDraftBoxs fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int api, Object result) {
        if (api == 101) {
            this.fragment.drafts = (ArrayList) result;
            if (this.fragment.drafts == null) {
                this.fragment.drafts = new ArrayList();
            }
            this.fragment.refreshTable();
        }
    }

    @Override
    public void onError(int api, Throwable e) {
        // Only 101 resets drafts to empty, but the table is refreshed for any api, redrawing
        // whatever list the fragment holds.
        if (api == 101) {
            this.fragment.drafts = new ArrayList();
        }
        this.fragment.refreshTable();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
