/*
 * Opens the editor for one draft. The click builds an Intent with action SETTING_DRAFTBOXS aimed
 * at ActivityBaseEdit, attaches the draft under the "DRAFT" extra, and starts it from the
 * fragment.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.component.Draft;
import com.sina.weibotab.edit.ActivityBaseEdit;

class DraftEditListener implements View.OnClickListener {
    final FragmentDraftBoxs fragment;
    private final Draft draft;

    DraftEditListener(FragmentDraftBoxs draftBoxs, Draft draft) {
        this.fragment = draftBoxs;
        this.draft = draft;
    }

    @Override
    public void onClick(View view) {
        Intent edit = new Intent("SETTING_DRAFTBOXS");
        edit.setClass(this.fragment.getActivity(), ActivityBaseEdit.class);
        edit.putExtra("DRAFT", this.draft);
        this.fragment.startActivity(edit);
    }
}
