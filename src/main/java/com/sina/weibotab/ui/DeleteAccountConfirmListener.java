/*
 * Confirmation callback for account deletion. onStart asks the application to delete the stored
 * account, passing 203 and the manager fragment's listener. onStop does nothing, so dismissing the
 * dialog keeps the account.
 */
package com.sina.weibotab.ui;

import com.sina.weibotab.provider.Account;

class DeleteAccountConfirmListener implements StartStopListener {
    final AccountDeleteClickListener owner;
    private final Account accountStore;

    DeleteAccountConfirmListener(AccountDeleteClickListener owner, Account accountStore) {
        this.owner = owner;
        this.accountStore = accountStore;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
        this.owner.manager.weibo.deleteAccount(203, this.owner.manager.getListener(), this.accountStore);
    }
}
