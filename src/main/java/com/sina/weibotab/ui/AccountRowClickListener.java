/*
 * Opens the profile editor for a tapped account row. The account's user info goes into a Bundle
 * under "user", and FragmentEditMyProfile replaces the content of setting_container.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.provider.Account;

class AccountRowClickListener implements View.OnClickListener {
    final FragmentAccountManager manager;
    private final Account accountStore;

    AccountRowClickListener(FragmentAccountManager manager, Account accountStore) {
        this.manager = manager;
        this.accountStore = accountStore;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // getUser() must be non-null here; the Bundle carries the user info object itself.
        bundle.putSerializable("user", this.accountStore.getUser().getUserInfo());
        this.manager.replaceFragmentInContainer(FragmentEditMyProfile.class, R.id.setting_container, bundle, true);
    }
}
