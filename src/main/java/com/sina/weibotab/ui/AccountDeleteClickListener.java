/*
 * Handles a tap on an account's delete control by showing a confirmation dialog. The dialog is
 * kept in the manager fragment's alertDialog field, and confirming it runs
 * DeleteAccountConfirmListener for the account captured here.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.provider.Account;

class AccountDeleteClickListener implements View.OnClickListener {
    final FragmentAccountManager manager;
    private final Account accountStore;

    AccountDeleteClickListener(FragmentAccountManager manager, Account accountStore) {
        this.manager = manager;
        this.accountStore = accountStore;
    }

    @Override
    public void onClick(View v) {
        this.manager.alertDialog = new SinaAlertDialog(this.manager.getString(R.string.delete_account_or_not), new DeleteAccountConfirmListener(this, this.accountStore));
        this.manager.alertDialog.show(this.manager.getFragmentManager(), "");
    }
}
